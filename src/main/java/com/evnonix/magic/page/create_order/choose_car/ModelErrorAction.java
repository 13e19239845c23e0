/*
 * RxJava callback that casts its argument to Throwable and hands it to the activity's handleError;
 * a non-Throwable argument throws ClassCastException.
 */
package com.evnonix.magic.page.create_order.choose_car;

import rx.functions.Action1;

final class ModelErrorAction implements Action1 {
    private final ChooseCarActivity activity;

    private ModelErrorAction(ChooseCarActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChooseCarActivity activity) {
        return new ModelErrorAction(activity);
    }

    @Override
    public final void call(Object object) {
        activity.handleError((Throwable) object);
    }
}
