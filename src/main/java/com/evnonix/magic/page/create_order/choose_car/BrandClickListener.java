/*
 * Forwards a tap on a brand row to ChooseCarActivity.onBrandItemClick with the activity captured
 * at creation, the tapped row view and its position.
 */
package com.evnonix.magic.page.create_order.choose_car;

import android.view.View;
import android.widget.AdapterView;

final class BrandClickListener implements AdapterView.OnItemClickListener {
    private final ChooseCarActivity activity;

    private BrandClickListener(ChooseCarActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(ChooseCarActivity activity) {
        return new BrandClickListener(activity);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // parent and id are dropped, so only the view and the position reach the activity.
        ChooseCarActivity.onBrandItemClick(activity, view, position);
    }
}
