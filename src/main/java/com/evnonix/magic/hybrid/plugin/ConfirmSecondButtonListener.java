/*
 * Answers the bridge call behind a two-button confirm dialog when its second button is pressed.
 * create wraps the page's callback.
 */
package com.evnonix.magic.hybrid.plugin;

import com.evnonix.magic.hybrid.bridgeutil.ResponseSender;
import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;
import com.evnonix.magic.view.dialog.ConfirmCallback;

/**
 * The second button of the UI plugin's confirm dialog. It answers the page with {"result": 1}.
 */
final class ConfirmSecondButtonListener implements ConfirmCallback {

	private final ResponseCallback callback;

	private ConfirmSecondButtonListener(ResponseCallback callback) {
		this.callback = callback;
	}

	public static ConfirmCallback create(ResponseCallback callback) {
		return new ConfirmSecondButtonListener(callback);
	}

	@Override
	public void onConfirm() {
		// 1 sets it apart from the first button's 0.
		ResponseSender.sendResult(callback, 1);
	}
}
