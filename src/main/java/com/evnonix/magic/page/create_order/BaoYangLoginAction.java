/*
 * Adapts MobileLoginView's input-done callback to CreateBaoYangOrderActivity: create wraps one
 * activity, and each onInputDone call forwards to that activity's onLoginAction with no arguments
 * or checks.
 */
package com.evnonix.magic.page.create_order;

import com.evnonix.magic.page.login.MobileLoginView;

/**
 * Runs the held activity's onLoginAction when MobileLoginView reports input done.
 */
final class BaoYangLoginAction implements MobileLoginView.InputDoneListener {
	private final CreateBaoYangOrderActivity activity;

	private BaoYangLoginAction(CreateBaoYangOrderActivity activity) {
		this.activity = activity;
	}

	public static MobileLoginView.InputDoneListener create(CreateBaoYangOrderActivity activity) {
		return new BaoYangLoginAction(activity);
	}

	@Override
	public final void onInputDone() {
		this.activity.onLoginAction();
	}
}
