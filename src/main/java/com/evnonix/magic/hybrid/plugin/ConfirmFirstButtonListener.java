/*
 * Answers the bridge call behind a two-button confirm dialog when its first button is pressed.
 * create wraps the page's callback.
 */
package com.evnonix.magic.hybrid.plugin;

import com.evnonix.magic.hybrid.bridgeutil.ResponseSender;
import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;
import com.evnonix.magic.view.dialog.ConfirmCallback;

/**
 * The first button of the UI plugin's confirm dialog. It answers the page with {"result": 0}.
 */
final class ConfirmFirstButtonListener implements ConfirmCallback {

	private final ResponseCallback callback;

	private ConfirmFirstButtonListener(ResponseCallback callback) {
		this.callback = callback;
	}

	public static ConfirmCallback create(ResponseCallback callback) {
		return new ConfirmFirstButtonListener(callback);
	}

	@Override
	public void onConfirm() {
		// The page tells the buttons apart by code: 0 for the first and 1 for the second.
		ResponseSender.sendResult(callback, 0);
	}
}
