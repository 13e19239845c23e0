package com.evnonix.magic.utils;

import android.content.Context;

import com.evnonix.magic.view.dialog.ConfirmCallback;

/**
 * Confirm callback that passes the stored context and message to PhoneCallUtils.dial once the user
 * confirms.
 */
final class ContextStringAction implements ConfirmCallback {
	
	private final Context appContext;
	private final String message;

	@Override
	public final void onConfirm() {
		PhoneCallUtils.dial(appContext, message);
	}
	
	private ContextStringAction(Context appContext, String message) {
		this.appContext = appContext;
		this.message = message;
	}

	public static ConfirmCallback create(Context appContext, String message) {
		return new ContextStringAction(appContext, message);
	}

}
