/*
 * Base for a push provider: it holds a device token and a server-registration state, both cached
 * in SharedPreferences under the channel name and reloaded at construction. syncDeviceToken
 * compares the state with the login status and asks TokenBinder to bind, unbind or upload. The
 * binder's results come back through ChannelTokenListener, which moves the state and persists it.
 * A new token from setToken resets the state to WaitingUpload and triggers a sync.
 */
package com.evnonix.magic.push.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.push.TokenBinder;
import com.evnonix.magic.push.TokenCallback;

public abstract class PushChannel {
    private Context context; // 上下文
    private String token; // appToken
    private ChannelState state;
    private TokenBinder tokenBinder;

    public PushChannel(Context context) {
        this.context = context;

        tokenBinder = new TokenBinder();
        tokenBinder.setListener(new ChannelTokenListener());

        // getChannelName runs here, before subclass fields are set, and the shown subclasses rely
        // on returning a constant. On a fresh install this loads a null token and state 0, which
        // is WaitingUpload.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("push_channel_cache_" + getChannelName(),
                Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        state = ChannelState.valueOf(sharedPreferences.getInt("state", ChannelState.WaitingUpload.getValue()));
    }

    /**
     * 子类实现，initialize
     */
    public abstract void initialize();

    public abstract String getChannelName();

    public final Context getContext() {
        return context;
    }

    /**
     * 同步当前状态，依赖AccountManager
     */
    public final void syncDeviceToken() {
        // Nothing is sent without a token. Logged in and not Binded binds; logged out and Binded
        // unbinds; logged out and WaitingUpload uploads; any other pair does nothing. Example:
        // from Binded, a logout unbinds to Unbinded, and the next login sees a state other than
        // Binded and binds again.
        if (!TextUtils.isEmpty(token)) {
            boolean logged = AccountManager.getInstance().isLoggedIn();
            if (logged && state != ChannelState.Binded) {
                Log.d("PushChannel", "bindDeviceToken");
                tokenBinder.bindToken(getChannelName(), token);
            } else if (!logged && state == ChannelState.Binded) {
                Log.d("PushChannel", "unbindDeviceToken");
                tokenBinder.unbindToken(getChannelName(), token);
            } else if (!logged && state == ChannelState.WaitingUpload) {
                Log.d("PushChannel", "uploadDeviceToken");
                tokenBinder.uploadToken(getChannelName(), token);
            }
        }
    }

    public final void setToken(String token) {
        // The comparison ignores case, so a token that differs only in case counts as unchanged. A
        // new token is unknown to the server, so it starts again as WaitingUpload and is persisted
        // before the sync.
        if (this.token == null || !this.token.equalsIgnoreCase(token)) {
            // Setting null over a stored token also lands here, because equalsIgnoreCase(null) is
            // false; the cleared token is persisted and the sync then sends nothing.
            Log.d("PushChannel", "setToken:" + getChannelName() + "," + token);
            this.token = token;
            this.state = ChannelState.WaitingUpload;
            persistState();
            syncDeviceToken();
        }
    }

    protected final void setState(ChannelState state) {
        // Only a real change is logged and written to preferences.
        if (state != this.state) {
            Log.d("PushChannel", "setCurrentState:" + state);
            this.state = state;
            persistState();
        }
    }

    private void persistState() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("push_channel_cache_" + getChannelName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.putInt("state", state.getValue());
        // apply writes in the background; token and state are always saved together, so the cache
        // read at the next start stays consistent.
        editor.apply();
    }

    private final class ChannelTokenListener implements TokenCallback {

        @Override
        public final void onUploadSuccess() {
            Log.d("PushChannel", "onTokenBinderUploadTokenSuccess");
            setState(ChannelState.Uploaded);
        }

        @Override
        public final void onBindSuccess() {
            Log.d("PushChannel", "onTokenBinderBindTokenSuccess");
            setState(ChannelState.Binded);
        }

        @Override
        public final void onUnbindSuccess() {
            Log.d("PushChannel", "onTokenBinderUnbindSuccess");
            setState(ChannelState.Unbinded);
        }

        @Override
        public final void onFailure(Exception e) {
            // A failure leaves the state unchanged, so the next sync picks the same request again.
            Log.d("PushChannel", "onActionFailed:" + e);
        }
    }

    public enum ChannelState {
        /**
         * These ints are what preferences store, so existing values must stay stable.
         */
        WaitingUpload(0),
        Uploaded(1),
        Binded(2),
        Unbinded(3);

        private int value;

        ChannelState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static ChannelState valueOf(int value) {
            switch (value) {
                case 1:
                    return Uploaded;
                case 2:
                    return Binded;
                case 3:
                    return Unbinded;
            }
            // Any unknown stored value maps to WaitingUpload, as does 0.
            return WaitingUpload;
        }
    }
}
