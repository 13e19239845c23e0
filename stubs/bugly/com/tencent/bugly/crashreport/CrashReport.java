/*
 * Stand-in for Tencent Bugly crash reporting, com.tencent.bugly.crashreport.CrashReport.
 * Written from the app's call initCrashReport(Context, appId, debug). It reports nothing and keeps nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
