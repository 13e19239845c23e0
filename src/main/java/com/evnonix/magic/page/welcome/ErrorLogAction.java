package com.evnonix.magic.page.welcome;

import android.util.Log;

import rx.functions.Action1;

/**
 * Shared error handler for the startup request. A failed request is logged and leaves the cached
 * config and image as they are.
 */
final class ErrorLogAction implements Action1<Throwable> {

    private static final ErrorLogAction INSTANCE = new ErrorLogAction();

    @Override
    public final void call(Throwable throwable) {
        Log.w("ErrorLogAction", throwable.getMessage(), throwable);
    }

    private ErrorLogAction() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }
}
