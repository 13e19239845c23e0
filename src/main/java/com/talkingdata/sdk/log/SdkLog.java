/*
 * Static logging helper that writes to the Android log under a shared, mutable tag; info and error
 * check the public muted flag on every call.
 */
package com.talkingdata.sdk.log;

import android.util.Log;

/**
 * Logging helper. When muted is true, info() and error() are suppressed, but debug() still logs.
 */
public final class SdkLog
{
    public static String TAG = "TDLOG";
    public static boolean muted = false;

    public static void info(String message)
    {
        if(!muted)
        	Log.i(TAG, message);
    }

    public static void error(String message)
    {
    	if(!muted)
    		Log.e(TAG, message);
    }

    public static void debug(String message)
    {
        Log.d(TAG, message);
    }
}
