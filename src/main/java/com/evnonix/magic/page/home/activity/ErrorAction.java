package com.evnonix.magic.page.home.activity;

import rx.functions.Action1;

/**
 * Sends any error from the subscribed stream to the activity's onError.
 */
final class ErrorAction implements Action1<Throwable> {

    private final HomeActivity activity;

    private ErrorAction(HomeActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(HomeActivity activity) {
        return new ErrorAction(activity);
    }

    @Override
    public void call(Throwable throwable) {
        activity.onError(throwable);
    }

}
