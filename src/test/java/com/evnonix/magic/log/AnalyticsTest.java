/*
 * Checks analytics end to end against the test server: events dispatched through EventDispatcher
 * are kept in a SharedPrefsEventStore and uploaded by AnalyseCenterReportHandler to the collect
 * host on flush, while errors go to a separate report. The store empties only once an upload
 * succeeds, and an event dispatched during an upload waits for the next one. collected() reads the
 * last form-encoded upload body and parses its contents field; the name/page/time overload
 * searches that array.
 */
package com.evnonix.magic.log;

import android.content.Context;
import android.os.Looper;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.app.AppConfig;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.page.home.activity.HomeActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URLDecoder;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnalyticsTest extends AppTest {

    /** The events of the last upload to the collect host, as it received them. */
    public static JsonArray collected() throws Exception {
        // The upload is a form body of &-separated fields; a missing body or a body with no
        // contents field yields an empty array rather than an exception.
        String body = server.lastBody("/app.php");
        for (String field : body == null ? new String[0] : body.split("&")) {
            if (field.startsWith("contents=")) {
                // The contents value is URL-decoded before parsing, so for example contents=%5B%5D
                // reads as an empty array.
                return new JsonParser().parse(URLDecoder.decode(field.substring("contents=".length()), "UTF-8")).getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    /** Whether the last collect upload held the event, made at or after the time (in seconds). */
    private static boolean collected(String name, String page, long since) throws Exception {
        for (JsonElement e : collected()) {
            JsonObject event = e.getAsJsonObject();
            // tm is in seconds, so since must be too; page, when given, must equal the event's
            // val.name.
            if (event.get("event").getAsString().equals(name) && event.get("tm").getAsLong() >= since
                    && (page == null || event.getAsJsonObject("val").get("name").getAsString().equals(page))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pageAndClickEventsGoToTheCollectHostAndErrorsToTheReportOnFlush() throws Exception {
        // Whole seconds, to match the tm field of the events.
        long since = System.currentTimeMillis() / 1000;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_toolbar_right).performClick();
        String marker = "reported failure " + System.nanoTime();
        // An Rx error that has its own handler must still reach the error report, found there by
        // its unique marker.
        Observable.error(new IllegalStateException(marker)).subscribe(item -> { }, error -> { });

        Analytics.flush();
        waitFor("the events upload", () -> collected("page_show", "home", since) && collected("home_click_message", null, since));
        waitFor("the errors upload", () -> server.reportedErrors().toString().contains(marker));
        // the uploads' ends are handed back to the main thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeKeepsItsEventsUntilAnUploadCompletes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefsEventStore store = new SharedPrefsEventStore(app, "flush_rule");
        EventDispatcher dispatcher = new EventDispatcher();
        dispatcher.setStore(store);

        // the collect host cannot be reached (the app reads its host setting from ConfigCache's copy)
        AppConfig.HostManualConfigCache hosts = ConfigCache.defaultConfig(AppConfig.HostManualConfigCache.class);
        String collectHost = hosts.collectApiHostUrl;
        // Port 0 picks a free port, and closing the socket at once leaves a port nothing listens
        // on, so the upload is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            hosts.collectApiHostUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        try {
            dispatcher.setNext(new AnalyseCenterReportHandler(app, null));
            dispatcher.dispatch(new Event("kept_event"));
            dispatcher.flush();
            // Idling the main looper lets the failed upload's end run before the store is checked.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored in finally so a failure here cannot leave later tests uploading to the
            // closed port.
            hosts.collectApiHostUrl = collectHost;
        }
        assertEquals(1, store.getEvents().size());
        // A fresh store with the same name sees the event too, so it was persisted in the
        // preferences, not only held in memory.
        assertEquals(1, new SharedPrefsEventStore(app, "flush_rule").getEvents().size());

        // it can again: the kept event goes with the new one, then the store empties
        dispatcher.setNext(new AnalyseCenterReportHandler(app, null));
        dispatcher.dispatch(new Event("new_event"));
        dispatcher.flush();
        waitFor("the store to empty", () -> store.getEvents().isEmpty());
        assertTrue(collected("kept_event", null, 0) && collected("new_event", null, 0));
    }

    @Test
    public void anEventDispatchedDuringAnUploadStaysForTheNextOne() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefsEventStore store = new SharedPrefsEventStore(app, "during_upload");
        EventDispatcher dispatcher = new EventDispatcher();
        dispatcher.setStore(store);
        AnalyseCenterReportHandler handler = new AnalyseCenterReportHandler(app, null);
        dispatcher.setNext(handler);
        dispatcher.dispatch(new Event("sent_event"));
        dispatcher.flush();
        // later_event arrives after flush has started; once handler.subscription is null the
        // upload is over, and only later_event is left, both in memory and in the preferences.
        dispatcher.dispatch(new Event("later_event"));
        waitFor("the upload", () -> handler.subscription == null);
        assertEquals("later_event", store.getEvents().get(0).name);
        assertEquals(1, new SharedPrefsEventStore(app, "during_upload").getEvents().size());
    }
}
