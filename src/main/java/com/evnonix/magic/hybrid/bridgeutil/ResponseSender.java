/*
 * Static helpers that turn a reply into JSON text and pass it to a ResponseCallback, doing nothing
 * when the callback is null. Errors go out as an object with code and message. Plain values go
 * under a result key or a key the caller chooses, and ready JSONObjects are sent as they are.
 */
package com.evnonix.magic.hybrid.bridgeutil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;

public final class ResponseSender {
	
	public static void sendError(ResponseCallback webCallback, int code, String message) {
		if (webCallback != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("code", code);
			map.put("message", message);
			JSONObject json = new JSONObject(map);
			webCallback.onResponse(json.toString());
		}
	}

	public static void sendJson(ResponseCallback webCallback, JSONObject result) {
		if (webCallback != null) {
			webCallback.onResponse(result.toString());
		}
	}

	public static void sendResult(ResponseCallback webCallback, Object result) {
		if (webCallback != null) {
			JSONObject json = new JSONObject();
			try {
				// A null result drops the key, since JSONObject.put removes a key whose value is
				// null, so the callback receives {}.
				json.put("result", result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webCallback.onResponse(json.toString());
		}
	}

	public static void sendField(ResponseCallback webCallback, String field, Object value) {
		if (webCallback != null) {
			JSONObject json = new JSONObject();
			try {
				json.put(field, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webCallback.onResponse(json.toString());
		}
	}
}
