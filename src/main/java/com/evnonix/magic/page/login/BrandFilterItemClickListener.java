package com.evnonix.magic.page.login;

import android.view.View;

import com.evnonix.magic.common.adapter.BaseListAdapter.ItemBinder;
import com.evnonix.magic.common.adapter.DataListAdapter;

/**
 * Runs each time the adapter binds an item and passes the position, view, item and adapter to
 * LoginBrandFilterActivity.bindBrandItem.
 */
final class BrandFilterItemClickListener implements ItemBinder {
    private final LoginBrandFilterActivity activity;
    private final DataListAdapter adapter;

    private BrandFilterItemClickListener(LoginBrandFilterActivity activity, DataListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public static ItemBinder create(LoginBrandFilterActivity activity, DataListAdapter adapter) {
        return new BrandFilterItemClickListener(activity, adapter);
    }

    @Override
    public final void bind(int i, View view, Object o) {
        LoginBrandFilterActivity.bindBrandItem(this.activity, this.adapter, i, view, o);
    }


}
