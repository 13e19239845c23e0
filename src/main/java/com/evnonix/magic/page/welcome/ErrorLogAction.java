package com.evnonix.magic.page.welcome;

import rx.functions.Action1;

/**
 * Shared error handler for the startup request. A failed request leaves the cached config and
 * image as they are.
 */
final class ErrorLogAction implements Action1<Throwable> {

    private static final ErrorLogAction INSTANCE = new ErrorLogAction();

    @Override
    public final void call(Throwable throwable) {
        throwable.getMessage();
    }

    private ErrorLogAction() {
        super();
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }
}
