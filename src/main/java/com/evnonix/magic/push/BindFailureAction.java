/*
 * Adapts the RxJava error callback of TokenBinder.bindToken: it casts the error to Throwable and
 * passes it to the binder's notifyFailure.
 */
package com.evnonix.magic.push;

import rx.functions.Action1;

final class BindFailureAction implements Action1{
    private final TokenBinder target;

    private BindFailureAction(TokenBinder target) {
        this.target = target;
    }

    public static Action1 of(TokenBinder target) {
        return new BindFailureAction(target);
    }

    @Override
    public final void call(Object error) {
        target.notifyFailure((Throwable)error);
    }
}
