/*
 * Stand-in for the Baidu map SDK's start-up call, com.baidu.mapapi.SDKInitializer.
 * Written from the app's call initialize(Context). Nothing needs starting.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private SDKInitializer() {
    }

    /**
     * Empty here, unlike the real call, which sets up the map engine.
     */
    public static void initialize(Context context) {
    }
}
