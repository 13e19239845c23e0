/*
 * Receives callbacks from the Xiaomi push SDK and parses each message's JSON content into a
 * Message. Pass-through messages are tagged "xiaomi" and shown as notifications. Clicked
 * notifications are tagged and passed to the click handler, while arrived notifications are only
 * logged. A successful register command yields the token, which is stored only when the active
 * push channel is the Xiaomi one.
 */
package com.evnonix.magic.push.receiver;

import android.content.Context;
import android.util.Log;

import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.push.Message;
import com.evnonix.magic.push.PushMessageManager;
import com.evnonix.magic.push.PushNotificationHandler;
import com.evnonix.magic.push.channel.PushChannel;
import com.evnonix.magic.push.channel.XiaomiChannel;
import com.evnonix.magic.utils.JsonUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MIReceiver extends PushMessageReceiver {

    @Override
    public final void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        String content = miPushMessage.getContent();
        // Gson yields null for empty content, so the null check below drops such messages instead
        // of failing on them.
        Message message = JsonUtils.gson.fromJson(content, Message.class);
        if (message != null) {
            message.channel = "xiaomi";
            AppContainer.getInstance().getPushService();
            PushMessageManager.showNotification(message);
        }
    }


    @Override
    public final void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.d("lizard","onNotificationMessageClicked");
        String content = miPushMessage.getContent();
        Message message = JsonUtils.gson.fromJson(content, Message.class);
        if (message != null) {
            message.channel = "xiaomi";
            // The channel tag is set before the hand-off, so the click handler can see which
            // service delivered the message.
            PushNotificationHandler.handleClick(message);
        }


    }

    @Override
    public final void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.d("lizard","onNotificationMessageArrived");
        String content = miPushMessage.getContent();
        Message message = JsonUtils.gson.fromJson(content, Message.class);
        if (message != null) {
            PushNotificationHandler.logReceived(message);
        }
    }

    @Override
    public final void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.d("lizard","onCommandResult");
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // A result code of 0 marks success. Failed registrations and all other commands leave the
        // token untouched.
        if ("register".equals(command)
                && miPushCommandMessage.getResultCode() == 0L) {
            // For a register command, the first argument holds the token.
            String miPushToken = arguments.get(0);

            Log.e("lizard", "miPushToken--->:" + miPushToken);
            if (miPushToken != null) {
                PushChannel channel = AppContainer.getInstance().getPushService().getChannel();
                // Only the Xiaomi channel takes this token, so a token from this SDK never
                // replaces another vendor's token.
                if (channel instanceof XiaomiChannel) {
                    channel.setToken(miPushToken);
                }
            }

        }
    }

    @Override
    public final void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.e("lizard", "onReceiveRegisterResult");
        miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        if (arguments != null && arguments.size() > 0) {
            arguments.get(0);
        }

    }
}
