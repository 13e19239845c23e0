/*
 * Adapts a bridge response callback to a view click listener: every click sends a new empty JSON
 * object through ResponseSender to the same callback, so the script is told about each tap.
 */
package com.evnonix.magic.hybrid.plugin;

import android.view.View;

import com.evnonix.magic.hybrid.bridgeutil.ResponseSender;
import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;

import org.json.JSONObject;

final class CallbackClickListener implements View.OnClickListener {

	private final ResponseCallback callback;

	private CallbackClickListener(ResponseCallback callback) {
		this.callback = callback;
	}

	public static View.OnClickListener create(ResponseCallback callback) {
		return new CallbackClickListener(callback);
	}

	@Override
	public void onClick(View v) {
        JSONObject params = new JSONObject();
		ResponseSender.sendJson(callback, params);
	}

}
