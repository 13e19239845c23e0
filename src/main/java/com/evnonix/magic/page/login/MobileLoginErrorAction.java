package com.evnonix.magic.page.login;

import rx.functions.Action1;

/**
 * Rx callback; the emitted value must be a Throwable, which goes to the view's login error
 * handler.
 */
final class MobileLoginErrorAction implements Action1 {
    private final MobileLoginView view;

    private MobileLoginErrorAction(MobileLoginView view) {
        this.view = view;
    }

    public static Action1 create(MobileLoginView view) {
        return new MobileLoginErrorAction(view);
    }

    @Override
    public final void call(Object o) {
        MobileLoginView.onAuthCodeFailed(this.view, (Throwable) o);
    }


}
