/*
 * Patch arguments: the callback snapshot taken at construction, plus a context and content map
 * that the caller fills in.
 */
package com.evnonix.magic.patch;

import android.content.Context;

import java.util.HashMap;

public class PatchParam {
    protected final Object[] callbacks;
    public Context context;
    public HashMap<String, Object> contentMap;

    public PatchParam(ReadWriteSet<PatchCallback> callbackSet) {
        callbacks = callbackSet.getSnapshot();
    }
}
