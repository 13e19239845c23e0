package com.evnonix.magic.page.create_order;

import android.support.v7.app.AlertDialog;

import com.evnonix.magic.page.create_order.dialog.CarBuyTimeDialog;

/**
 * CarBuyTimeDialog listener. It passes the dialog, year, month and millis unchanged to the static
 * CreateBaoYangOrderActivity.onBuyTimePicked for the held activity.
 */
final class BaoYangDialogPickAction implements CarBuyTimeDialog.OnTimeSelectedListener {
	private final CreateBaoYangOrderActivity activity;

	private BaoYangDialogPickAction(CreateBaoYangOrderActivity activity) {
		this.activity = activity;
	}

	public static CarBuyTimeDialog.OnTimeSelectedListener create(CreateBaoYangOrderActivity activity) {
		return new BaoYangDialogPickAction(activity);
	}

	@Override
	public final void onTimeSelected(AlertDialog timeDialog, int year, int month, long millis) {
		CreateBaoYangOrderActivity.onBuyTimePicked(this.activity, timeDialog, year, month, millis);
	}
}
