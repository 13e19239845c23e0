/*
 * Stand-in for the Baidu location SDK's client, com.baidu.location.LocationClient.
 * Written from the app's calls: new LocationClient(Context), setLocOption, registerLocationListener, isStarted,
 * start, requestLocation. There is no device position here: start() and requestLocation() on a started client
 * report, later on the main thread, the fix a test's own call set with setTestLocation(BDLocation); without one
 * they report a BDLocation of type TypeNone (no fix).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation testLocation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * Options are dropped here, so a scan span gives no repeated fixes as in the real client; each
     * start or requestLocation reports once.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        report();
    }

    /** Reports a fix if the client is started; returns 0 then, 1 when not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        final BDLocation location = currentFix();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : copy) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static synchronized BDLocation currentFix() {
        return testLocation != null ? testLocation : new BDLocation();
    }

    // Test hook.

    /**
     * The fix every client reports from now on; null: no fix (type TypeNone). Give it a type of
     * BDLocation.TypeGpsLocation or TypeNetWorkLocation to be taken as a fix by the app.
     */
    public static synchronized void setTestLocation(BDLocation location) {
        testLocation = location;
    }
}
