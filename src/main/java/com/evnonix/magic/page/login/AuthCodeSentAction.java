/*
 * Adapts an Rx success callback to MobileLoginView: create captures the view, and every emission,
 * whatever its value or type, triggers the view's static onAuthCodeSent with no cast.
 */
package com.evnonix.magic.page.login;

import rx.functions.Action1;

/**
 * Rx callback that ignores the emitted value and tells the view the code was sent.
 */
final class AuthCodeSentAction implements Action1 {
    private final MobileLoginView view;

    private AuthCodeSentAction(MobileLoginView view) {
        this.view = view;
    }

    public static Action1 create(MobileLoginView view) {
        return new AuthCodeSentAction(view);
    }

    @Override
    public final void call(Object object) {
        MobileLoginView.onAuthCodeSent(this.view);
    }


}
