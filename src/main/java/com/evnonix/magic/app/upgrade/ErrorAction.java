/*
 * RxJava error handler for one update check; it casts the error to Throwable and forwards it to
 * the manager's current listener, if one is set.
 */
package com.evnonix.magic.app.upgrade;

import rx.functions.Action1;

final class ErrorAction implements Action1 {
    private final UpdateManager manager;

    private ErrorAction(UpdateManager mgr) {
        manager = mgr;
    }

    public static Action1 create(UpdateManager mgr) {
        return new ErrorAction(mgr);
    }

    @Override
    public void call(Object errorObj) {
        if (manager.listener != null) {
            manager.listener.onError((Throwable) errorObj);
        }
    }
}
