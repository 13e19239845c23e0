/*
 * Shared base for Robolectric tests. A static BackendServer starts once per JVM when the class
 * loads, and the HTTP proxy properties point at it. Each test starts logged out and ends with the
 * main looper drained. ask talks to the server directly over HTTP, while waitFor, tap and
 * nextStartedActivity step the main looper, so that work the app posts back to it runs.
 */
package com.evnonix.magic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in for the whole run (the app keeps its REST adapters for the
 * life of the process), which the app reaches through its own manual host setting (TestTTYCApplication).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static so that every subclass and TestTTYCApplication share one server, started when this
     * class first loads.
     */
    public static final BackendServer server = startServer();

    private static BackendServer startServer() {
        BackendServer backend = BackendServer.start();
        // Hosts the code names (Baidu's web API, Qiniu's upload host) are reached through a proxy setting that
        // points at the stand-in; loopback requests bypass it (http.nonProxyHosts' default).
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The server's own port, so proxied requests land on the same server.
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    @Before
    public void logOut() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // Logging out only when logged in gives each test the same starting state, whatever
            // ran before.
            AccountManager.getInstance().logout();
        }
    }

    /** Lets what a test's last step posted run (ButterKnife re-enables its clicks that way, once per JVM). */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks the stand-in directly (not through the app), for what a test compares the screens with. */
    public static JsonObject ask(String path, String jsonBody) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
            // setDoOutput turns the request into a POST carrying the JSON body; an error status
            // makes getInputStream throw IOException, which becomes a test failure.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(jsonBody.getBytes(StandardCharsets.UTF_8));
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, its clock going on 50 ms a turn, until the condition holds (background work posts back
     * to it), or fails.
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // The one-minute limit is real wall time, while the looper's clock moves only 50 ms per
        // turn.
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The short real sleep gives background threads time to post their results before
                // the next check.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A click, and what it posts run: ButterKnife takes one click at a time, until a runnable the click posts lets
     * the next through.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or fails after waiting for it. */
    public static Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        // The lambda keeps the intent it pops, so the one returned is the one that passed; each
        // call consumes one started activity.
        waitFor("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

}
