/*
 * RxJava callback that casts its argument to Throwable and passes it to the activity's
 * handleError; anything else throws ClassCastException.
 */
package com.evnonix.magic.page.create_order.choose_car;

import rx.functions.Action1;

final class SeriesErrorAction implements Action1 {
    private final ChooseCarActivity activity;

    private SeriesErrorAction(ChooseCarActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChooseCarActivity activity) {
        return new SeriesErrorAction(activity);
    }

    @Override
    public final void call(Object object) {
        activity.handleError((Throwable) object);
    }
}
