/*
 * Stand-in for the Crashlytics crash-reporting kit, com.crashlytics.android.Crashlytics.
 * Written from the app's calls. It reports nothing and keeps nothing.
 */
package com.crashlytics.android;

public class Crashlytics {

    public Crashlytics() {
    }

    public static void setUserIdentifier(String identifier) {
    }
}
