/*
 * Stand-in for the TalkingData ("WelriTix") analytics agent, com.tendcloud.tenddata.TCAgent.
 * Written from the app's calls. It sends nothing anywhere; it keeps what it is given so a test can read it.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TCAgent {

    /** One event as it was given to onEvent. */
    public static final class Record {
        public final String name;
        public final String label;
        public final Map params;

        Record(String name, String label, Map params) {
            this.name = name;
            this.label = label;
            this.params = params;
        }
    }

    private static boolean initialized;
    private static boolean reportUncaughtExceptions = true;
    private static final List<Record> events = new ArrayList<Record>();
    private static final List<String> pageVisits = new ArrayList<String>();

    private TCAgent() {
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static synchronized void onResume(Activity activity) {
        pageVisits.add("resume:" + activity.getClass().getName());
    }

    public static synchronized void onPause(Activity activity) {
        pageVisits.add("pause:" + activity.getClass().getName());
    }

    /** Keeps a copy of params, so later changes by the caller do not alter what was recorded. */
    public static synchronized void onEvent(Context context, String name, String label, Map params) {
        events.add(new Record(name, label, params == null ? null : new HashMap(params)));
    }

    // What was given, for tests.

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean isReportUncaughtExceptions() {
        return reportUncaughtExceptions;
    }

    public static synchronized List<Record> getEvents() {
        return new ArrayList<Record>(events);
    }

    /** "resume:&lt;activity class&gt;" and "pause:&lt;activity class&gt;" in call order. */
    public static synchronized List<String> getPageVisits() {
        return new ArrayList<String>(pageVisits);
    }
}
