/*
 * Answers the bridge call that opened an alert once its button is pressed, and holds only the
 * page's callback. create is the only way to build one.
 */
package com.evnonix.magic.hybrid.plugin;

import com.evnonix.magic.hybrid.bridgeutil.ResponseSender;
import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;
import com.evnonix.magic.view.dialog.ConfirmCallback;

/**
 * The button of the UI plugin's alert dialog. It answers the page with {"result": 0}.
 */
final class AlertButtonListener implements ConfirmCallback {

	private final ResponseCallback callback;

	private AlertButtonListener(ResponseCallback callback) {
		this.callback = callback;
	}

	public static ConfirmCallback create(ResponseCallback callback) {
		return new AlertButtonListener(callback);
	}

	@Override
	public void onConfirm() {
		// Code 0 matches the confirm dialog's first button.
		ResponseSender.sendResult(callback, 0);
	}
}
