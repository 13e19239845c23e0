/*
 * Stand-in for the Getui (igexin) push SDK's entry point, com.igexin.sdk.PushManager.
 * Written from the app's call PushManager.getInstance().initialize(Context) and from its receiver
 * (push/receiver/GeTuiPushReceiver), which reads the int extra "action": 10002 with String "clientid",
 * 10001 with byte[] "payload".
 * There is no Getui service here: initialize gives a client id that is random but stable per app (kept in the
 * app's preferences) and hands it to the app's receiver (action 10002). A test's own call (deliverTestPayload)
 * hands a payload to the receiver (action 10001). Both go by a broadcast with action ACTION_RECEIVE to the app's
 * package, so the receiver must be declared in the manifest with that action.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final String ACTION_RECEIVE = "com.igexin.sdk.action.RECEIVE";

    private static final int GET_MSG_DATA = 10001;
    private static final int GET_CLIENTID = 10002;
    private static final String PREFERENCES = "com.igexin.sdk.stand_in";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        Intent intent = newIntent(context, GET_CLIENTID);
        intent.putExtra("clientid", getTestClientId(context));
        context.sendBroadcast(intent);
    }

    private static Intent newIntent(Context context, int action) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action);
        return intent;
    }

    // Test hooks.

    /** The client id initialize gives in this app: made at random once, then kept. */
    public static synchronized String getTestClientId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String clientId = preferences.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_CLIENT_ID, clientId).commit();
        }
        return clientId;
    }

    /** Hands a pass-through payload (for this app: the JSON of a push message) to the app's receiver. */
    public static void deliverTestPayload(Context context, byte[] payload) {
        Intent intent = newIntent(context, GET_MSG_DATA);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
    }
}
