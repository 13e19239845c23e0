/*
 * Adapts an RxJava error callback to the confirm activity: the raw Action1 receives each error as
 * Object, casts it to Throwable and passes it with the held activity to the static onOrderFailed.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import rx.functions.Action1;

final class ConfirmErrorAction implements Action1 {

  private final JinJingZhengConfirmActivity activity;

  private ConfirmErrorAction(JinJingZhengConfirmActivity activity) {
    this.activity = activity;
  }

  public static Action1 of(JinJingZhengConfirmActivity activity) {
    return new ConfirmErrorAction(activity);
  }

  @Override
  public final void call(Object throwable) {
    JinJingZhengConfirmActivity.onOrderFailed(activity, (Throwable) throwable);
  }
}
