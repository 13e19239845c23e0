package com.evnonix.magic.page.home.activity;

import android.view.View;

import com.evnonix.magic.common.adapter.BaseListAdapter;

/**
 * Binds rows through the activity together with the adapter given at creation. The position
 * argument is dropped and never reaches the activity.
 */
final class ItemActionBinder implements BaseListAdapter.ItemBinder {

    private final HomeActivity activity;
    private final BaseListAdapter adapter;

    private ItemActionBinder(HomeActivity activity, BaseListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public static BaseListAdapter.ItemBinder create(HomeActivity activity, BaseListAdapter adapter) {
        return new ItemActionBinder(activity, adapter);
    }

    @Override
    public void bind(int position, View itemView, Object item) {
        activity.bind(adapter, itemView, item);
    }

}
