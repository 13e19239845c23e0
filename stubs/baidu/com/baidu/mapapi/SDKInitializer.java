/*
 * Stand-in for the Baidu map SDK's start-up call, com.baidu.mapapi.SDKInitializer.
 * Written from the app's call initialize(Context). Nothing needs starting; it keeps that it was called.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static boolean initialized;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        initialized = true;
    }

    /** Whether initialize was called, for tests. */
    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
