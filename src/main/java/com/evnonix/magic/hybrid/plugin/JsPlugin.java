/*
 * Contract for a named bridge plugin, where handle reports whether it accepted the requested
 * service.
 */
package com.evnonix.magic.hybrid.plugin;

import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;

import org.json.JSONObject;

public interface JsPlugin {

    String getName();

    void release();

    boolean handle(String service, JSONObject params, ResponseCallback callback);

}
