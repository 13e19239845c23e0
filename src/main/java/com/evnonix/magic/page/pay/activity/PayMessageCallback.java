package com.evnonix.magic.page.pay.activity;

import com.evnonix.magic.utils.PhoneCallUtils;
import com.evnonix.magic.view.dialog.ConfirmCallback;

final class PayMessageCallback implements ConfirmCallback {
	private final PayActivity activity;
	private final String message;

	private PayMessageCallback(PayActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public static ConfirmCallback create(PayActivity activity, String message) {
		return new PayMessageCallback(activity, message);
	}

	@Override
	public final void onConfirm() {
		PhoneCallUtils.dial(activity, message);
	}
}
