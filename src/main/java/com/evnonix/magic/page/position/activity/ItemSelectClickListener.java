/*
 * Handles taps on the picker's address list by passing the tapped row index to
 * PositionSelActivity.selectAddress, which marks that row as selected and moves the map there.
 */
package com.evnonix.magic.page.position.activity;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectClickListener implements AdapterView.OnItemClickListener {

    private final PositionSelActivity activity;

    private ItemSelectClickListener(PositionSelActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(PositionSelActivity activity) {
        return new ItemSelectClickListener(activity);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        PositionSelActivity.selectAddress(activity, position);
    }

}
