/*
 * Shared error action that ignores every throwable. It gives subscribe an error handler, so errors
 * are swallowed.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import rx.functions.Action1;

final class NoOpAction implements Action1<Throwable> {

    private static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override public final void call(Throwable throwable) {

    }
}
