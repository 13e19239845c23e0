/*
 * Handles row taps in the search screen's result list by forwarding the tapped position to the
 * activity's static onPoiClick; the clicked view and the row id are not used.
 */
package com.evnonix.magic.page.position.activity;

import android.view.View;
import android.widget.AdapterView;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {

    private final PositionSearchActivity activity;

    private PoiItemClickListener(PositionSearchActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(PositionSearchActivity activity) {
        return new PoiItemClickListener(activity);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        PositionSearchActivity.onPoiClick(activity, position);
    }

}
