/*
 * Handles a tap on a province cell: it stores the chosen province in the activity's province text,
 * closes the grid and redraws it.
 */
package com.evnonix.magic.page.create_order.licence;

import android.view.View;
import android.widget.AdapterView;

final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	private final CarLicenceEditBaseActivity activity;

	private ProvinceItemClickListener(CarLicenceEditBaseActivity activity) {
		this.activity = activity;
	}

	public static AdapterView.OnItemClickListener create(CarLicenceEditBaseActivity activity) {
		return new ProvinceItemClickListener(activity);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// provinceAdapter is always set before this listener is attached, so it is not null here.
		String province = (String) activity.provinceAdapter.getItem(position);
		// Trimmed so that readLicence and later highlight comparisons see the province without
		// padding.
		activity.mTextViewProvince.setText(province.trim());
		activity.hideProvinceGrid();
		// Rebinding every cell lets ProvinceItemBinder move the highlight to the new choice.
		activity.provinceAdapter.notifyDataSetChanged();
	}
}
