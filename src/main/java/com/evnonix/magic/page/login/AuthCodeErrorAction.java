/*
 * Adapts an Rx error callback to MobileLoginView: create captures the view, and each call casts
 * the emitted value to Throwable and hands it to the view's static failure handler.
 */
package com.evnonix.magic.page.login;

import rx.functions.Action1;

/**
 * Rx callback; the emitted value must be a Throwable, which goes to the view's code-request
 * error handler.
 */
final class AuthCodeErrorAction implements Action1 {
    private final MobileLoginView view;

    private AuthCodeErrorAction(MobileLoginView view) {
        this.view = view;
    }

    public static Action1 create(MobileLoginView view) {
        return new AuthCodeErrorAction(view);
    }

    @Override
    public final void call(Object object) {
        MobileLoginView.onAuthCodeFailed(this.view, (Throwable) object);
    }


}
