/*
 * Stand-in for Tencent Bugly crash reporting, com.tencent.bugly.crashreport.CrashReport.
 * Written from the app's call initCrashReport(Context, appId, debug). It reports nothing; it keeps what it is given.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private static String appId;
    private static boolean debug;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.appId = appId;
        CrashReport.debug = debug;
    }

    // What was given, for tests.

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized boolean isDebug() {
        return debug;
    }
}
