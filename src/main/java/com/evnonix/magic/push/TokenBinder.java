/*
 * Sends a push channel's device-token requests to the server through SysApi and reports each
 * outcome to a single TokenCallback. Each public call subscribes with a pair of small Action1
 * classes. They route success to the matching callback and errors to notifyFailure.
 */
package com.evnonix.magic.push;

import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.app.AppContainer;

import rx.Observable;
import rx.Subscription;

public final  class TokenBinder {
    private SysApi sysApi = AppContainer.getInstance().getRestAdapter().create(SysApi.class);
    private Subscription subscription;
    /**
     * Package-private so the action classes can read it; while it is null, results are dropped.
     */
    TokenCallback listener;

    public final void uploadToken(String name, String token) {
        // Sends the same clear_and_bind action as bindToken; only the success callback differs,
        // reporting an upload instead of a bind.
        subscription = requestDeviceToken(name, token, "clear_and_bind").subscribe(
                UploadSuccessAction.of(this), UploadFailureAction.of(this));
    }

    public final void bindToken(String name, String token) {
        subscription = requestDeviceToken(name, token, "clear_and_bind").subscribe(
                BindSuccessAction.of(this), BindFailureAction.of(this));
    }

    public final void unbindToken(String name, String token) {
        subscription = requestDeviceToken(name, token, "unbind").subscribe(
                UnbindSuccessAction.of(this), UnbindFailureAction.of(this));
    }

    public final void setListener(TokenCallback listener) {
        this.listener = listener;
    }

    private Observable<SysApi.TokenResult> requestDeviceToken(String name, String token, String action) {
        // Each new request first unsubscribes the previous one, so only the latest request's
        // callbacks are delivered.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        return sysApi.deviceToken(action, name, token);
    }

    void notifyFailure(Throwable t) {
        if (listener != null) {
            // Wraps the throwable so the callback always receives an Exception, even for an Error.
            listener.onFailure(new Exception(t));
        }
    }
}
