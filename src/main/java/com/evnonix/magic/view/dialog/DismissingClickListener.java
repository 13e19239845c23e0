/*
 * Closes the dialog on every click, then runs the ConfirmCallback if one was given; DialogUtils
 * attaches it to the single button of the alert dialog.
 */
package com.evnonix.magic.view.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * 将 AlertDialog 的按钮监听者独立出来.
 */
final class DismissingClickListener implements View.OnClickListener {

	private final AlertDialog dialog;
	private final ConfirmCallback callback;

	@Override
	public void onClick(View v) {
		// 获得 Dialog 和 Callback.
		final AlertDialog dialog = this.dialog;
		// There is no dismiss flag here; every click closes the dialog before the callback.
		final ConfirmCallback callback = this.callback;
		// 消失 Dialog
		dialog.dismiss();
		// 尝试执行一下可能会设置的 OK Callback.
		if (null != callback)
			callback.onConfirm();
	}

	private DismissingClickListener(AlertDialog dialog, ConfirmCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public static View.OnClickListener create(AlertDialog dialog, ConfirmCallback callback) {
		return new DismissingClickListener(dialog, callback);
	}
}
