package com.welritix.sdk.log;

import android.util.Log;

/**
 * Logging helper. When b is true, a() and b() are suppressed, but c() still logs.
 */
public final class a
{
    public static String a = "TDLOG";
    public static boolean b = false;

    public static void a(String message)
    {
        if(!b)
        	Log.i(a, message);
    }

    public static void b(String message)
    {
    	if(!b)
    		Log.e(a, message);
    }

    public static void c(String message)
    {
        Log.d(a, message);
    }
}
