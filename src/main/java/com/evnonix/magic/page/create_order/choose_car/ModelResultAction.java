/*
 * RxJava callback that casts each emitted value to CarApi.CarModelResult and passes it, with the
 * captured activity, to the static ChooseCarActivity.onModelsLoaded; other value types throw
 * ClassCastException.
 */
package com.evnonix.magic.page.create_order.choose_car;

import com.evnonix.magic.api.CarApi;

import rx.functions.Action1;

final class ModelResultAction implements Action1 {
    private final ChooseCarActivity activity;

    private ModelResultAction(ChooseCarActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChooseCarActivity activity) {
        return new ModelResultAction(activity);
    }

    @Override
    public final void call(Object object) {
        ChooseCarActivity.onModelsLoaded(activity, (CarApi.CarModelResult) object);
    }
}
