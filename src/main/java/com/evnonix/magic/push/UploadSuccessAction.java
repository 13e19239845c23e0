/*
 * Success callback for TokenBinder.uploadToken; it ignores the server response and tells the
 * binder's listener, if one is set, that the upload succeeded.
 */
package com.evnonix.magic.push;

import rx.functions.Action1;

final class UploadSuccessAction implements Action1 {
    private final TokenBinder target;

    private UploadSuccessAction(TokenBinder target) {
        this.target = target;
    }

    public static Action1 of(TokenBinder target) {
        return new UploadSuccessAction(target);
    }

    @Override
    public final void call(Object result) {
        if (target.listener != null) {
            target.listener.onUploadSuccess();
        }
    }
}
