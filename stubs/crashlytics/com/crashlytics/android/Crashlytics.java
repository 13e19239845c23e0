/*
 * Stand-in for the Crashlytics crash-reporting kit, com.crashlytics.android.Crashlytics.
 * Written from the app's calls. It reports nothing; it keeps the user identifier it is given.
 */
package com.crashlytics.android;

public class Crashlytics {
    private static String userIdentifier;

    public Crashlytics() {
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    /** The identifier last set, for tests. */
    public static synchronized String getUserIdentifier() {
        return userIdentifier;
    }
}
