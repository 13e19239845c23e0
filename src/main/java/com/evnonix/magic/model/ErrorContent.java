/*
 * Serializable error report whose toString returns the Gson JSON of its message, stack, code,
 * response and url.
 */
package com.evnonix.magic.model;

import com.evnonix.magic.utils.JsonUtils;

import java.io.Serializable;

public class ErrorContent implements Serializable {

	public String message;
	public String stack;
	public int code;
	public String response;
	public String url;

	@Override
	public String toString() {
		return JsonUtils.gson.toJson(this);
	}
}
