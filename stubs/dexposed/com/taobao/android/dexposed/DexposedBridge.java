/*
 * Stand-in for dexposed's runtime hooking bridge, com.taobao.android.dexposed.DexposedBridge.
 * Written from the app's call canDexposed(Context). Hooking a running runtime is not available here,
 * so it always answers false and the app skips hot patches.
 */
package com.taobao.android.dexposed;

import android.content.Context;

public final class DexposedBridge {
    private DexposedBridge() {
    }

    public static boolean canDexposed(Context context) {
        return false;
    }
}
