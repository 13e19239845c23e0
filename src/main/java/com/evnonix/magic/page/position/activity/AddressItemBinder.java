/*
 * Fills one row of the position picker's address list from a Location. It reads the activity's
 * initial and selected locations on every bind, so rows follow the latest adapter refresh.
 */
package com.evnonix.magic.page.position.activity;

import android.view.View;

import com.evnonix.magic.R;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.model.Location;

final class AddressItemBinder implements BaseListAdapter.ItemBinder {

    private final PositionSelActivity activity;

    private AddressItemBinder(PositionSelActivity activity) {
        this.activity = activity;
    }

    public static BaseListAdapter.ItemBinder create(PositionSelActivity activity) {
        return new AddressItemBinder(activity);
    }

    @Override
    public final void bind(int position, View convertView, Object object) {
        Location address = (Location) object;
        String name = address.name;
        // The comparison is by reference, so only the very object added from the intent takes this
        // branch, not an equal copy.
        if (address == activity.initialLocation) {
            name = "" + activity.initialLocation.name;
        }
        BaseListAdapter.setText(convertView, R.id.tv_address_name, name);
        BaseListAdapter.setText(convertView, R.id.tv_address_spec, address.address);
        // Rows that are not selected get null, so a recycled row drops the icon it showed before.
        BaseListAdapter.setImageDrawable(convertView, R.id.iv_selected, (activity.selectedLocation == address) ? activity.selectedIcon : null);
    }

}
