/*
 * RxJava callback that casts each emitted value to CarApi.CarSeriesResult and hands it, with the
 * captured activity, to the static ChooseCarActivity.onSeriesLoaded; other types throw
 * ClassCastException.
 */
package com.evnonix.magic.page.create_order.choose_car;

import com.evnonix.magic.api.CarApi;

import rx.functions.Action1;

final class SeriesResultAction implements Action1 {
    private final ChooseCarActivity activity;

    private SeriesResultAction(ChooseCarActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChooseCarActivity activity) {
        return new SeriesResultAction(activity);
    }

    @Override
    public final void call(Object object) {
        ChooseCarActivity.onSeriesLoaded(activity, (CarApi.CarSeriesResult) object);
    }
}
