/*
 * Stand-in for Fabric's kit loader, io.fabric.sdk.android.Fabric (it starts Crashlytics).
 * Written from the app's call Fabric.with(Context, new Crashlytics()). It keeps the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static Fabric instance;

    private final List<Object> kits;

    private Fabric(List<Object> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        instance = new Fabric(new ArrayList<Object>(Arrays.asList(kits)));
        return instance;
    }

    /** The kits given to the last with(...), for tests; empty before it. */
    public static synchronized List<Object> getKits() {
        return instance == null ? new ArrayList<Object>() : new ArrayList<Object>(instance.kits);
    }
}
