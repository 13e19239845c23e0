/*
 * Checks the splash's cached cover across starts. A first start without a cover goes straight home
 * while fetching the cover, its image and the config for next time. The following start shows the
 * cover, which can then be tapped, skipped or left to time out. firstStart resets and then primes
 * the cached cover, and startShowingTheCover waits for the image and for the cover view.
 * notShownYet records when the cover was last seen hidden, so the cover's time can be measured
 * from that moment.
 */
package com.evnonix.magic.page.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.page.create_order.CreateBaoYangOrderActivity;
import com.evnonix.magic.page.home.activity.HomeActivity;
import com.evnonix.magic.utils.FileUtils;
import com.evnonix.magic.utils.JsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.StatsSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    /**
     * Reads the JSON that a config class was saved as: the preferences file named after the class,
     * under key "content". Null means it was never saved.
     */
    private static String saved(Class<?> config) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(config.getName(), Context.MODE_PRIVATE)
                .getString("content", null);
    }

    /**
     * A first start (no cover cached yet) goes home at once, fetching the cover and the config and saving them, and
     * the cover's image, for the next start; the saved cover is then what the next start's process reads.
     */
    private static JsonObject firstStart() throws Exception {
        // Clearing the cached cover's fields and deleting its image makes this a first start,
        // whatever an earlier test left behind.
        SysApi.StartupResult cached = ConfigCache.defaultConfig(SysApi.StartupResult.class);
        cached.imgUrl = null;
        cached.showTime = 0;
        cached.link = null;
        File image = new File(FileUtils.getCacheDirectory(), "StartupImage.jpg");
        image.delete();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        awaitWithoutTime("the cover, its image and the config", () -> image.length() > 0
                && saved(SysApi.StartupResult.class) != null && saved(SysApi.Config.class) != null);

        // The cover saved to preferences is copied into the cached object that the next
        // WelcomeActivity reads, as a new process would have loaded it. The server's own cover
        // response is returned so tests can compare its link and showTime.
        SysApi.StartupResult next = JsonUtils.gson.fromJson(saved(SysApi.StartupResult.class), SysApi.StartupResult.class);
        cached.imgUrl = next.imgUrl;
        cached.showTime = next.showTime;
        cached.link = next.link;
        return ask("/v1/sys/cover", "{}");
    }

    /**
     * Runs what is due on the main looper, its clock standing still, until the condition holds: the image work in
     * the background takes seconds here, where a device needs a fraction of the second the splash waits.
     */
    private static void awaitWithoutTime(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after 60000 ms of real time. idle runs only tasks already due, and the 20 ms
        // sleep gives the background threads time to progress.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** When the cover of the last start was last seen not showing yet. */
    private static long notShownYet;

    private static WelcomeActivity startShowingTheCover() throws Exception {
        Picasso picasso = Picasso.with(RuntimeEnvironment.getApplication());
        StatsSnapshot before = picasso.getSnapshot();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The snapshot taken before the start separates this start's image load from earlier ones:
        // either a newly decoded bitmap or a cache hit counts.
        awaitWithoutTime("the cached image to load", () -> picasso.getSnapshot().originalBitmapCount > before.originalBitmapCount
                || picasso.getSnapshot().cacheHits > before.cacheHits);
        // Every check that finds the cover still hidden records the time, so when the wait ends
        // notShownYet holds the last moment the cover was not yet showing.
        waitFor("the cover", () -> {
            boolean shown = welcome.findViewById(R.id.ll_startup).getVisibility() == View.VISIBLE;
            if (!shown) {
                notShownYet = System.currentTimeMillis();
            }
            return shown;
        });
        return welcome;
    }

    @Test
    public void theCoverFetchedAtOneStartShowsAtTheNextAndATapOpensItsLink() throws Exception {
        JsonObject cover = firstStart();
        // The cached link must match the one the server served, and the saved config must list the
        // services' brief_url values in the server's order.
        assertEquals(cover.get("link").getAsString(), ConfigCache.defaultConfig(SysApi.StartupResult.class).link);
        List<String> served = new ArrayList<>();
        for (JsonElement service : ask("/v1/sys/config", "{}").getAsJsonArray("services")) {
            served.add(service.getAsJsonObject().get("brief_url").getAsString());
        }
        List<String> saved = new ArrayList<>();
        for (SysApi.Service service : JsonUtils.gson.fromJson(saved(SysApi.Config.class), SysApi.Config.class).services) {
            saved.add(service.brief_url);
        }
        assertEquals(served, saved);

        WelcomeActivity welcome = startShowingTheCover();
        // Tapping the cover text opens its link, which here leads to CreateBaoYangOrderActivity,
        // and the splash finishes.
        welcome.findViewById(R.id.tv_startup).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateBaoYangOrderActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theCoverGoesHomeBySkipOrAfterItsTime() throws Exception {
        int showTime = firstStart().get("showTime").getAsInt();

        WelcomeActivity skipped = startShowingTheCover();
        skipped.findViewById(R.id.iv_skip).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        // The cover's timer goes home from its own thread: the start is recorded before the splash finishes.
        WelcomeActivity waited = startShowingTheCover();
        waitFor("the cover's time to run out", waited::isFinishing);
        // The time from the last hidden check to the finish must be at least showTime seconds; for
        // example, a showTime of 3 requires 3000 ms or more. Measuring from before the cover
        // showed keeps this bound valid even though the timer starts a little later.
        assertTrue(System.currentTimeMillis() - notShownYet >= showTime * 1000);
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCoverImageLostAfterItsConfigWasSavedIsFetchedAgainAtTheNextStart() throws Exception {
        firstStart();
        File image = new File(FileUtils.getCacheDirectory(), "StartupImage.jpg");
        // The image is deleted while the saved cover still refers to it. The next start must still
        // go home at once and then fetch the image again.
        assertTrue(image.delete());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        awaitWithoutTime("the image fetched again", () -> image.length() > 0);
    }
}
