/*
 * Adapts a MaintainView into a BaseListAdapter.ItemBinder: each bind call passes the row view and
 * its item, with the held view, to the static MaintainView.bindItem, and drops the position.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;

import com.evnonix.magic.common.adapter.BaseListAdapter;

final class MaintainViewItemCallback implements BaseListAdapter.ItemBinder {
    private final MaintainView mView;

    private MaintainViewItemCallback(MaintainView view) {
        mView = view;
    }

    public static BaseListAdapter.ItemBinder create(MaintainView view) {
        return new MaintainViewItemCallback(view);
    }

    @Override
    public final void bind(int position, View convertView, Object item) {
        MaintainView.bindItem(mView, convertView, item);
    }
}
