/*
 * Forwards a row tap in the city picker list to CityListActivity's static onCityItemClick, passing
 * the activity it was created with and the tapped position; the clicked view and row id are not
 * used.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.view.View;
import android.widget.AdapterView;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    private final CityListActivity activity;

    private CityItemClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(CityListActivity activity) {
        return new CityItemClickListener(activity);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CityListActivity.onCityItemClick(activity, position);
    }
}
