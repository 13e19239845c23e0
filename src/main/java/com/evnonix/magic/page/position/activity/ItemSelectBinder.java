/*
 * Row binder for the search screen that forwards each row's view and Location to the activity's
 * static bindItem, so all row drawing lives in PositionSearchActivity; the row position is not
 * passed on.
 */
package com.evnonix.magic.page.position.activity;

import android.view.View;

import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.model.Location;

final class ItemSelectBinder implements BaseListAdapter.ItemBinder {

    private final PositionSearchActivity activity;

    private ItemSelectBinder(PositionSearchActivity activity) {
        this.activity = activity;
    }

    public static BaseListAdapter.ItemBinder create(PositionSearchActivity activity) {
        return new ItemSelectBinder(activity);
    }

    @Override
    public final void bind(int position, View convertView, Object object) {
        PositionSearchActivity.bindItem(activity, convertView, (Location) object);
    }

}
