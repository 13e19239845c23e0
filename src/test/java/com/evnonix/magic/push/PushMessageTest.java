/*
 * Covers the push path in two tests. The first delivers a payload through PushManager's test hook
 * while a JsBridgeActivity is open and waits for a notification posted under the target URL's hash
 * code. It then follows the tap intent into PushTargetActivity, which must open the target in
 * JsBridgeActivity and finish, and flushes Analytics to find the receive and click events for the
 * message id. The second test swaps the config's push_status map for one it edits, checks which
 * channel PushMessageManager picks for each brand and setting, and restores the map afterwards.
 */
package com.evnonix.magic.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.hybrid.JsBridgeActivity;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.log.AnalyticsTest;
import com.evnonix.magic.push.channel.GetuiChannel;
import com.evnonix.magic.push.channel.PushChannel;
import com.evnonix.magic.push.channel.XiaomiChannel;
import com.igexin.sdk.PushManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushMessageTest extends AppTest {

    @Test
    public void pushMessageBecomesANotificationWhoseTapOpensItsTargetAndIsReported() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String target = server.url() + "/pages/promote/2.html";
        // the screen the user is on
        Robolectric.buildActivity(JsBridgeActivity.class,
                new Intent(app, JsBridgeActivity.class).putExtra("url", server.url() + "/pages/shop/1.html")).setup();
        // With a non-Xiaomi brand the running service uses Getui, the channel the payload below is
        // delivered through.
        assertTrue(AppContainer.getInstance().getPushService().getChannel() instanceof GetuiChannel);

        // nanoTime gives an id no earlier run has sent, so hasPushEvent cannot match events left
        // from another test.
        long id = System.nanoTime();
        String message = "{\"id\":" + id + ",\"type\":1,\"title\":\"进京证免费办\",\"target\":\"" + target + "\"}";
        PushManager.deliverTestPayload(app, message.getBytes(StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by target.hashCode(), so two pushes with the same target
        // would share one notification id.
        waitFor("the notification", () -> shadowOf(notifications).getNotification(target.hashCode()) != null);
        Notification notification = shadowOf(notifications).getNotification(target.hashCode());
        assertEquals("进京证免费办", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushTargetActivity.class.getName(), tap.getComponent().getClassName());
        // Only create() is run: PushTargetActivity routes the tap during create, starting the page
        // and finishing itself.
        PushTargetActivity pushTarget = Robolectric.buildActivity(PushTargetActivity.class, tap).create().get();
        Intent opened = nextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(target, opened.getStringExtra("url"));
        assertTrue(pushTarget.isFinishing());

        Analytics.flush();
        waitFor("the push click upload", () -> hasPushEvent(id, "click"));
        assertTrue(hasPushEvent(id, "receive"));
        // the upload's end is handed back to the main thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void channelIsXiaomiOnXiaomiPhonesAndGetuiElsewhereUnlessTheConfigTurnsItOff() {
        Context app = RuntimeEnvironment.getApplication();
        // The original map is kept so the finally block can restore it for later tests, whatever
        // assertion fails.
        Map<String, Boolean> kept = ConfigManager.getInstance().getConfig().push_status;
        Map<String, Boolean> status = new HashMap<>();
        ConfigManager.getInstance().getConfig().push_status = status;
        try {
            ShadowBuild.setBrand("Xiaomi");
            assertEquals(XiaomiChannel.class, channel(app));
            // A false entry for xiaomi turns that channel off even on a Xiaomi phone, falling back
            // to Getui.
            status.put("xiaomi", false);
            assertEquals(GetuiChannel.class, channel(app));
            status.clear();
            // Brand matching is case-sensitive: "Xiaomi" picks the Xiaomi channel, but "xiaomi"
            // with no status entries falls back to Getui.
            ShadowBuild.setBrand("xiaomi");
            assertEquals(GetuiChannel.class, channel(app));

            ShadowBuild.setBrand("HUAWEI");
            assertEquals(GetuiChannel.class, channel(app));
            // Turning getui off on another brand moves to Xiaomi, so each channel is the other's
            // fallback; an explicit true below behaves like no entry.
            status.put("getui", false);
            assertEquals(XiaomiChannel.class, channel(app));
            status.put("getui", true);
            assertEquals(GetuiChannel.class, channel(app));
            // A null map counts as no settings: Getui on a non-Xiaomi brand.
            ConfigManager.getInstance().getConfig().push_status = null;
            assertEquals(GetuiChannel.class, channel(app));
        } finally {
            ConfigManager.getInstance().getConfig().push_status = kept;
        }
    }

    private static boolean hasPushEvent(long id, String name) throws Exception {
        for (JsonElement e : AnalyticsTest.collected()) {
            JsonObject event = e.getAsJsonObject();
            // Only push_event entries are looked into, and the isJsonObject check keeps one whose
            // val is not an object from throwing in getAsJsonObject.
            if (event.get("event").getAsString().equals("push_event") && event.get("val").isJsonObject()
                    && event.getAsJsonObject("val").get("id").getAsLong() == id
                    && event.getAsJsonObject("val").get("event").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static Class<? extends PushChannel> channel(Context app) {
        // A new manager is built on each call, so the choice reflects the current brand and status
        // map rather than the app's running push service.
        return new PushMessageManager(app, AccountManager.getInstance()).getChannel().getClass();
    }
}
