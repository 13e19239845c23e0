/*
 * Stand-in for Fabric's kit loader, io.fabric.sdk.android.Fabric (it starts Crashlytics).
 * Written from the app's call Fabric.with(Context, new Crashlytics()). It starts nothing and keeps nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
