/*
 * Fills each cell of the province grid with its padded label and colours it with R.color.a when it
 * matches the activity's current province text, otherwise with R.color.b.
 */
package com.evnonix.magic.page.create_order.licence;

import android.view.View;
import android.widget.TextView;

import com.evnonix.magic.R;
import com.evnonix.magic.common.adapter.BaseListAdapter;

final class ProvinceItemBinder implements BaseListAdapter.ItemBinder {
	private final CarLicenceEditBaseActivity activity;

	private ProvinceItemBinder(CarLicenceEditBaseActivity activity) {
		this.activity = activity;
	}

	public static BaseListAdapter.ItemBinder create(CarLicenceEditBaseActivity activity) {
		return new ProvinceItemBinder(activity);
	}

	@Override
	public final void bind(int position, View view, Object item) {
		TextView textView = (TextView) BaseListAdapter.findView(view, R.id.tv_car_province_item);
		textView.setText((String) item);
		String oldProvince = activity.mTextViewProvince.getText().toString().trim();
		// Both sides are trimmed, so the padded entry " 京 " matches the province text "京".
		if (((String) item).trim().equals(oldProvince)) {
			textView.setTextColor(activity.getResources().getColor(R.color.a));
		} else {
			textView.setTextColor(activity.getResources().getColor(
					R.color.b));
		}
	}
}
