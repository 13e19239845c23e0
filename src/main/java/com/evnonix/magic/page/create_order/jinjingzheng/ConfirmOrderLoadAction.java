/*
 * Adapts an RxJava success callback to the confirm activity: the raw Action1 receives each emitted
 * item as Object, casts it to Order and passes it with the held activity to the static
 * onOrderCreated.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import com.evnonix.magic.model.order.Order;

import rx.functions.Action1;

final class ConfirmOrderLoadAction implements Action1 {

  private final JinJingZhengConfirmActivity activity;

  private ConfirmOrderLoadAction(JinJingZhengConfirmActivity activity) {
    this.activity = activity;
  }

  public static Action1 of(JinJingZhengConfirmActivity activity) {
    return new ConfirmOrderLoadAction(activity);
  }

  @Override
  public final void call(Object order) {
    JinJingZhengConfirmActivity.onOrderCreated(activity, (Order) order);
  }
}
