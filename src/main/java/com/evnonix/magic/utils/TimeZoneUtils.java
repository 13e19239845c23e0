/*
 * Returns the default time zone's standard offset from UTC in milliseconds; the offset leaves out
 * daylight saving.
 */
package com.evnonix.magic.utils;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeZoneUtils {

    private static Calendar calendar = Calendar.getInstance();

    public static int getTimeZoneRawOffset() {
        return TimeZone.getDefault().getRawOffset();
    }

}
