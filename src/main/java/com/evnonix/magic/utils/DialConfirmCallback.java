/*
 * The number is fixed when create is called and dialed only when onConfirm runs; the callback
 * keeps the context for as long as it is itself kept.
 */
package com.evnonix.magic.utils;

import android.content.Context;

import com.evnonix.magic.view.dialog.ConfirmCallback;

/**
 * Confirm callback that passes the stored context and number to PhoneCallUtils.dial once the user
 * confirms.
 */
final class DialConfirmCallback implements ConfirmCallback {
	
	private final Context context;
	private final String number;

	@Override
	public final void onConfirm() {
		PhoneCallUtils.dial(context, number);
	}
	
	private DialConfirmCallback(Context context, String number) {
		this.context = context;
		this.number = number;
	}

	public static ConfirmCallback create(Context context, String number) {
		return new DialConfirmCallback(context, number);
	}

}
