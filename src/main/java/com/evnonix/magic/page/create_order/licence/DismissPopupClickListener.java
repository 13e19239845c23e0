/*
 * Click listener for a guide popup's content that dismisses the popup and resets the activity's
 * popupWindow field, so the back key stops treating a popup as open.
 */
package com.evnonix.magic.page.create_order.licence;

import android.view.View;
import android.widget.PopupWindow;

final class DismissPopupClickListener implements View.OnClickListener {
	private final CarLicenceEditBaseActivity activity;
	private final PopupWindow popupWindow;

	private DismissPopupClickListener(CarLicenceEditBaseActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	public static View.OnClickListener create(CarLicenceEditBaseActivity activity, PopupWindow popupWindow) {
		return new DismissPopupClickListener(activity, popupWindow);
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
		activity.popupWindow = null;
	}
}
