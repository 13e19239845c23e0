/*
 * Stand-in for Xiaomi MiPush's client, com.xiaomi.mipush.sdk.MiPushClient.
 * Written from the app's call registerPush(Context, appId, appKey), which registers the device for push.
 * There is no Xiaomi push service here: registering gives a token that is random but stable per app (kept in
 * the app's preferences) and hands it to the app's PushMessageReceiver as a successful "register" command.
 * A test's own call (deliverTestMessage) hands a message to the receiver. Both go by a broadcast with action
 * PushMessageReceiver.ACTION_RECEIVE to the app's package, so they arrive on the main thread.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

public final class MiPushClient {
    static final String COMMAND_REGISTER = "register";

    /** deliverTestMessage kinds. */
    public static final int TEST_PASS_THROUGH = 1;
    public static final int TEST_NOTIFICATION_ARRIVED = 2;
    public static final int TEST_NOTIFICATION_CLICKED = 3;

    private static final String PREFERENCES = "com.xiaomi.mipush.sdk.stand_in";
    private static final String KEY_TOKEN = "token";

    private MiPushClient() {
    }

    /** Registers for push; the app's receiver gets the token as the "register" command result. */
    public static void registerPush(Context context, String appId, String appKey) {
        // appId and appKey are ignored and the result is always a successful "register" with
        // result code 0, whereas MiPush sends them to its server and can report a non-zero code
        // when registration fails.
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(getTestToken(context)), 0L);
        send(context, PushMessageReceiver.KIND_COMMAND, result);
    }

    private static void send(Context context, int kind, Serializable message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_KIND, kind);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    // Test hooks.

    /** The token registering gives in this app: made at random once, then kept. */
    public static synchronized String getTestToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /** Hands a message with this content to the app's receiver, as TEST_PASS_THROUGH, _ARRIVED or _CLICKED. */
    public static void deliverTestMessage(Context context, String content, int kind) {
        send(context, kind, new MiPushMessage(content));
    }
}
