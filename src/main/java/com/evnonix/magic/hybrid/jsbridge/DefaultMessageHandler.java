/*
 * Fallback handler for unnamed messages: it logs the data and always replies with a fixed string.
 * data must not be null, since toString is called on it.
 */
package com.evnonix.magic.hybrid.jsbridge;

import android.util.Log;

import org.json.JSONObject;

public final class DefaultMessageHandler implements MessageHandler {
	String name = "DefaultHandler";
	@Override
	public final void handle(JSONObject data, ResponseCallback webCallback) {
		Log.d("JsBridgeActivity", "DefaultHandler data="+data.toString());
		webCallback.onResponse("DefaultHandler response data");
	}
}
