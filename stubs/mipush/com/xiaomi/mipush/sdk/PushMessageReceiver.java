/*
 * Stand-in for Xiaomi MiPush's receiver base, com.xiaomi.mipush.sdk.PushMessageReceiver.
 * Written from the app's subclass (push/receiver/MIReceiver) and the callbacks it overrides.
 * The stand-in MiPushClient reaches subclasses by a broadcast with action ACTION_RECEIVE, limited to the
 * app's package, so the receiver must be declared in the manifest with that action.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    static final String EXTRA_KIND = "mipush_kind";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final int KIND_COMMAND = 0;

    /**
     * The callbacks run right here inside onReceive, on the main thread, whereas MiPush's own
     * receiver runs them on a background thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        int kind = intent.getIntExtra(EXTRA_KIND, -1);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (kind == KIND_COMMAND && message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            onCommandResult(context, command);
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
        } else if (message instanceof MiPushMessage) {
            if (kind == MiPushClient.TEST_PASS_THROUGH) {
                onReceivePassThroughMessage(context, (MiPushMessage) message);
            } else if (kind == MiPushClient.TEST_NOTIFICATION_CLICKED) {
                onNotificationMessageClicked(context, (MiPushMessage) message);
            } else if (kind == MiPushClient.TEST_NOTIFICATION_ARRIVED) {
                onNotificationMessageArrived(context, (MiPushMessage) message);
            }
        }
    }

    /** A pass-through message arrived (shown by the app itself). */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /** The user clicked a notification message. */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /** A notification message arrived and was shown. */
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    /** A command finished (for "register": the token is the first argument when the result code is 0). */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /** Registration finished. */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
