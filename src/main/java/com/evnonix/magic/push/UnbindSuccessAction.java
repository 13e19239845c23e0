/*
 * Success callback for TokenBinder.unbindToken; it ignores the server response and tells the
 * binder's listener, if one is set, that unbinding succeeded.
 */
package com.evnonix.magic.push;

import rx.functions.Action1;

final class UnbindSuccessAction  implements Action1{
    private final TokenBinder target;

    private UnbindSuccessAction(TokenBinder target) {
        this.target = target;
    }

    public static Action1 of(TokenBinder target) {
        return new UnbindSuccessAction(target);
    }

    @Override
    public final void call(Object result) {
        if (target.listener != null) {
            target.listener.onUnbindSuccess();
        }
    }
}
