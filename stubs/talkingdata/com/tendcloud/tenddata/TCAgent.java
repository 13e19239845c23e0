/*
 * Stand-in for the TalkingData analytics agent, com.tendcloud.tenddata.TCAgent.
 * Written from the app's calls. It sends nothing anywhere and keeps nothing.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public final class TCAgent {

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    /**
     * Unlike TalkingData, where true reports uncaught exceptions, this stub installs nothing.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String name, String label, Map params) {
    }
}
