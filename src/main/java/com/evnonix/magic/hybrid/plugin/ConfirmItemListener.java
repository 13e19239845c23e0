/*
 * Answers the bridge call behind a list of buttons with the position of the button tapped. create
 * wraps the page's callback.
 */
package com.evnonix.magic.hybrid.plugin;

import android.content.DialogInterface;

import com.evnonix.magic.hybrid.bridgeutil.ResponseSender;
import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;

/**
 * An item of the UI plugin's button list (three buttons or more). It answers the page with
 * {"result": index of the tapped button}.
 */
final class ConfirmItemListener implements DialogInterface.OnClickListener {

	private final ResponseCallback callback;

	private ConfirmItemListener(ResponseCallback callback) {
		this.callback = callback;
	}

	public static DialogInterface.OnClickListener create(ResponseCallback callback) {
		return new ConfirmItemListener(callback);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the zero-based list position, so tapping the third button sends 2.
		ResponseSender.sendResult(callback, which);
	}
}
