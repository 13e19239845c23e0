/*
 * Rx error callback for the search screen that casts the untyped value to Throwable and hands it
 * to the activity's handleError; a value that is not a Throwable would raise ClassCastException.
 */
package com.evnonix.magic.page.position.activity;

import rx.functions.Action1;

final class ErrorAction implements Action1 {

    private final PositionSearchActivity activity;

    private ErrorAction(PositionSearchActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PositionSearchActivity activity) {
        return new ErrorAction(activity);
    }

    @Override
    public final void call(Object object) {
        activity.handleError((Throwable) object);
    }

}
