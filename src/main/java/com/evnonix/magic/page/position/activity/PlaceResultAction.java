/*
 * Rx success callback for the search screen that casts each emitted value to
 * PlaceService.PlaceResult and passes it, with the activity, to the static onPlaceResult.
 */
package com.evnonix.magic.page.position.activity;

import com.evnonix.magic.api.PlaceService;

import rx.functions.Action1;

final class PlaceResultAction implements Action1 {

    private final PositionSearchActivity activity;

    private PlaceResultAction(PositionSearchActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PositionSearchActivity activity) {
        return new PlaceResultAction(activity);
    }

    @Override
    public final void call(Object object) {
        PositionSearchActivity.onPlaceResult(activity, (PlaceService.PlaceResult) object);
    }

}
