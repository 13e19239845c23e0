/*
 * A single shared instance whose only state is the counter; each activityStarted must be paired
 * with one activityStopped for the broadcasts to match.
 */
package com.evnonix.magic.utils;

import android.content.Intent;

import com.evnonix.magic.TTYCApplication;

/**
 * Counts the started activities. When the first one starts the app has come to the foreground and
 * "APP_ENTER_FOREGROUND_BROADCAST" is sent; when the last one stops it has gone to the background
 * and "APP_ENTER_BACKGROUND_BROADCAST" is sent. Called on the main thread.
 */
public final class AppStateMonitor {

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    private int startedCount;

    private AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
        startedCount++;
        // Only the step from 0 to 1 sends; moving from activity A to B counts 1, 2, 1, so no
        // broadcast fires.
        if (startedCount == 1) {
            TTYCApplication.appContext.sendBroadcast(new Intent("APP_ENTER_FOREGROUND_BROADCAST"));
        }
    }

    public void activityStopped() {
        // An unmatched stop is ignored, so the count never goes negative.
        if (startedCount == 0) {
            return;
        }
        startedCount--;
        if (startedCount == 0) {
            TTYCApplication.appContext.sendBroadcast(new Intent("APP_ENTER_BACKGROUND_BROADCAST"));
        }
    }
}
