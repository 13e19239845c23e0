/*
 * Shared onNext action that ignores each item a report emits; only completion and errors drive the
 * report state.
 */
package com.evnonix.magic.log;

import rx.functions.Action1;

final class NoOpAction implements Action1 {
    private static final NoOpAction INSTANCE = new NoOpAction();


    private NoOpAction() {
    }


    public static Action1 instance() {
        return INSTANCE;
    }


    @Override
    public final void call(Object o) {
    }
}
