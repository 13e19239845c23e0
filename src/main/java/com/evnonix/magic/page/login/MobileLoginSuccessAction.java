package com.evnonix.magic.page.login;

import rx.functions.Action1;

/**
 * Rx callback that ignores the emitted value and reports login success to the view.
 */
final class MobileLoginSuccessAction implements Action1 {
    private final MobileLoginView view;

    private MobileLoginSuccessAction(MobileLoginView view) {
        this.view = view;
    }

    public static Action1 create(MobileLoginView view) {
        return new MobileLoginSuccessAction(view);
    }

    @Override
    public final void call(Object o) {
        MobileLoginView.onAuthCodeSent(this.view);
    }


}
