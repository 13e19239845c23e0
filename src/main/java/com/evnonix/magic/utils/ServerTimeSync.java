/*
 * sync() loads any stored offset from the "status" preferences, then starts at most one background
 * task. That task tries the servers in order; on the main thread, the first successful offset is
 * stored in timeOffset and in preferences. getServerTimeMillis applies whatever offset is current,
 * which is 0 before any sync.
 */
package com.evnonix.magic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Keeps the offset between the device clock and the time of a number of NTP servers.
 */
public final class ServerTimeSync {
    /**
     * Non-null while a sync runs, so calling sync() again during a run does nothing. onPostExecute
     * resets it.
     */
    private static AsyncTask<Void, Void, Object[]> syncTask;
    public static final String[] ntpServers = new String[] {
            "",
            "",
            "",
            "",
            ""
    };
    public static long timeOffset;

    public static long getServerTimeMillis() {
        return System.currentTimeMillis() + timeOffset;
    }

    public static void sync(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("status", Context.MODE_PRIVATE);
        if (sp.contains("time_offset")) {
            timeOffset = sp.getLong("time_offset", 0);
        }
        if (syncTask == null) {
            syncTask = new AsyncTask<Void, Void, Object[]>() {
                @Override
                protected final Object[] doInBackground(Void... params) {
                    Object[] result = null;
                    // The loop stops at the first server that answers. If every server fails, the
                    // result is null and the old offset stays.
                    for (String ntpServer : ntpServers) {
                        NtpClient ntpClient = new NtpClient();
                        if (ntpClient.query(ntpServer)) {
                            result = new Object[] { ntpServer, ntpClient.getClockOffset() };
                            break;
                        }
                    }
                    return result;
                }

                @Override
                protected final void onPostExecute(Object[] result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        timeOffset = (Long) result[1];
                        PrefsUtils.apply(sp.edit().putLong("time_offset", timeOffset));
                    }
                    syncTask = null;
                }
            };
            // From Honeycomb on, execute() runs tasks one at a time on a single thread, so the
            // thread pool keeps this task from waiting behind other AsyncTasks.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                syncTask.execute();
            } else {
                syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
