/*
 * Picks one push channel when constructed, initializes it, and keeps its device-token registration
 * in step with login state through an account listener. Incoming messages go through the static
 * showNotification. It logs receipt, posts the message on the app bus and shows a system
 * notification; tapping that notification opens PushTargetActivity with the message as JSON. On
 * logout all of the app's notifications are also cleared.
 */
package com.evnonix.magic.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.DeadEvent;
import com.evnonix.magic.R;
import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.push.channel.GetuiChannel;
import com.evnonix.magic.push.channel.PushChannel;
import com.evnonix.magic.push.channel.XiaomiChannel;
import com.evnonix.magic.utils.JsonUtils;

import java.util.Map;

public final class PushMessageManager {
    private Context context;
    private AccountManager accountManager;
    private PushChannel channel;
    private PushLock lock = new PushLock();

    public PushMessageManager(Context context, AccountManager accountManager) {
        this.context = context;
        this.accountManager = accountManager;
        Log.d("PushMessageManager", "init");

        // 通道优先级定义
        boolean miui = Build.BRAND != null && Build.BRAND.equals("Xiaomi");
        // Devices whose brand is exactly "Xiaomi" prefer the xiaomi channel, and all others prefer
        // getui; the other channel is used only when config switches the preferred one off.
        // Example: a Xiaomi device whose push status maps xiaomi to false gets GetuiChannel.
        channel = miui
                ? isChannelEnabled("xiaomi")
                ? new XiaomiChannel(this.context)
                : new GetuiChannel(this.context)
                : isChannelEnabled("getui")
                ? new GetuiChannel(this.context)
                : new XiaomiChannel(this.context);

        // accountListener is already non-null when it is registered below, because field
        // initializers run before the constructor body even though the field is declared later.
        channel.initialize();
        // setupListener
        this.accountManager.addListener(accountListener);
    }

    public final PushChannel getChannel(){
        return channel;
    }

    public static void showNotification(Message message) {

        // 通知接收日志
        PushNotificationHandler.logReceived(message);
        // 广播消息
        Bus bus = AppContainer.getInstance().getBus();
        // Wrapping the message in an Otto DeadEvent, with the bus as source, delivers it to any
        // subscriber of DeadEvent.
        bus.post(new DeadEvent(bus, message));
        // 生成通知ID
        int notificationId = !TextUtils.isEmpty(message.target) ? message.target.hashCode() : 1001;

        // Messages with the same target share one id, which is also the PendingIntent request
        // code. A newer message therefore replaces the shown notification, and FLAG_UPDATE_CURRENT
        // refreshes the intent extras. A null or empty target always uses 1001, so all such
        // messages share one slot.
        Context context = TTYCApplication.getInstance().getApplicationContext();
        Intent targetIntent = new Intent(context, PushTargetActivity.class);
        // NEW_TASK is needed because an application context, not an activity, starts the activity;
        // CLEAR_TOP drops any activities above an existing PushTargetActivity in its task.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        targetIntent.putExtra("message", JsonUtils.gson.toJson(message));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon);
        builder.setTicker(message.title);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(message.title);
        builder.setAutoCancel(true);

        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_sound);
        builder.setSound(sound);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        // The LED blinks red, 1000 ms on and 300 ms off.
        builder.setLights(Color.RED, 1000, 300);

        builder.setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        manager.notify(notificationId, builder.build());
    }

    /**
     * A missing status map or a missing key counts as enabled, so both channels are on by default.
     */
    private static boolean isChannelEnabled(String name) {
        ConfigManager config = ConfigManager.getInstance();
        Map<String, Boolean> pushStatus = config.getPushStatus();
        //noinspection SimplifiableIfStatement
        if (pushStatus != null && pushStatus.containsKey(name)) {
            return pushStatus.get(name);
        }
        return true;
    }

    private PushAccountListener accountListener = new PushAccountListener();

    /**
     * Login and logout both just call syncDeviceToken, which reads the login state itself and
     * chooses whether to bind, unbind or upload.
     */
    private final class PushAccountListener implements AccountManager.AccountListener {
        @Override
        public final void onLogin() {
            Log.d("PushMessageManager", "onAccountDidLogin, refresh action");
            channel.syncDeviceToken();
        }

        @Override
        public final void onLogout() {
            Log.d("PushMessageManager", "onAccountDidLogout, refresh action");
            channel.syncDeviceToken();

            // Any exception while clearing notifications is printed and swallowed, so it never
            // escapes the logout callback.
            try {
                NotificationManager notificationManager = (NotificationManager) TTYCApplication.appContext.
                        getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onUserInfoChanged() {
        }
    }
}
