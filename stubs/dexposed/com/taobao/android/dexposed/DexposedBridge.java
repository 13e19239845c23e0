/*
 * Stand-in for dexposed's runtime hooking bridge, com.taobao.android.dexposed.DexposedBridge.
 * Written from the app's call canDexposed(Context). Hooking support is the device's part; this plain
 * stand-in answers that it is there, so the app's own patch flow runs.
 */
package com.taobao.android.dexposed;

import android.content.Context;

public final class DexposedBridge {
    private DexposedBridge() {
    }

    public static boolean canDexposed(Context context) {
        return true;
    }
}
