/*
 * Lets LoginBrandFilterActivity fill its list rows: create captures the activity and its adapter,
 * and the adapter calls bind for each row, which forwards everything to the activity's static
 * bindBrandItem.
 */
package com.evnonix.magic.page.login;

import android.view.View;

import com.evnonix.magic.common.adapter.BaseListAdapter.ItemBinder;
import com.evnonix.magic.common.adapter.DataListAdapter;

/**
 * Runs each time the adapter binds an item and passes the position, view, item and adapter to
 * LoginBrandFilterActivity.bindBrandItem.
 */
final class BrandItemBinder implements ItemBinder {
    private final LoginBrandFilterActivity activity;
    private final DataListAdapter adapter;

    private BrandItemBinder(LoginBrandFilterActivity activity, DataListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public static ItemBinder create(LoginBrandFilterActivity activity, DataListAdapter adapter) {
        return new BrandItemBinder(activity, adapter);
    }

    @Override
    public final void bind(int position, View view, Object item) {
        // The binder holds no per-row state, so one instance serves every row of the adapter.
        LoginBrandFilterActivity.bindBrandItem(this.activity, this.adapter, position, view, item);
    }


}
