/*
 * Dials the given number through PhoneCallUtils on the given activity when the confirm dialog from
 * showServicePhoneDialog is accepted. The factory is the only way to build one, and it keeps both
 * values for onConfirm.
 */
package com.evnonix.magic.page.pay.activity;

import com.evnonix.magic.utils.PhoneCallUtils;
import com.evnonix.magic.view.dialog.ConfirmCallback;

final class PayMessageCallback implements ConfirmCallback {
	private final PayActivity activity;
	private final String phoneNumber;

	private PayMessageCallback(PayActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	public static ConfirmCallback create(PayActivity activity, String phoneNumber) {
		return new PayMessageCallback(activity, phoneNumber);
	}

	@Override
	public final void onConfirm() {
		PhoneCallUtils.dial(activity, phoneNumber);
	}
}
