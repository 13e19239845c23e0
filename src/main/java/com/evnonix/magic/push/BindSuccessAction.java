/*
 * Success callback for TokenBinder.bindToken; it ignores the server response and tells the
 * binder's listener, if one is set, that binding succeeded.
 */
package com.evnonix.magic.push;

import rx.functions.Action1;

final class BindSuccessAction implements Action1 {
    private final TokenBinder target;

    private BindSuccessAction(TokenBinder target) {
        this.target = target;
    }

    public static Action1 of(TokenBinder target) {
        return new BindSuccessAction(target);
    }

    @Override
    public final void call(Object result) {
        if (target.listener != null) {
            target.listener.onBindSuccess();
        }
    }
}
