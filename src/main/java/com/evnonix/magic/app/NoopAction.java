/*
 * Shared stateless callback that ignores its argument; fetchConfig uses it as the error handler.
 */
package com.evnonix.magic.app;

import rx.functions.Action1;

final class NoopAction implements Action1 {

    private static final NoopAction INSTANCE = new NoopAction();

    private NoopAction() {
    }

    public static Action1 get() {
        return INSTANCE;
    }

    @Override
    public final void call(Object ignored) {
    }
}
