package com.evnonix.magic.page.create_order;

import com.evnonix.magic.page.login.MobileLoginView;

/**
 * Runs the held activity's onLoginAction when MobileLoginView reports input done; its factory is
 * create2.
 */
final class BaoYangLoginAction implements MobileLoginView.InputDoneListener {
	private final CreateBaoYangOrderActivity activity;

	private BaoYangLoginAction(CreateBaoYangOrderActivity activity) {
		this.activity = activity;
	}

	public static MobileLoginView.InputDoneListener create2(CreateBaoYangOrderActivity activity) {
		return new BaoYangLoginAction(activity);
	}

	@Override
	public final void onInputDone() {
		this.activity.onLoginAction();
	}
}
