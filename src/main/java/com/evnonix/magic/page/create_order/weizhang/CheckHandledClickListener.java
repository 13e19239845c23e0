/*
 * A click handler tied to the WeiZhangListActivity it was built for. Every tap asks that
 * activity's current presenter for more data, and a presenter of any other type makes the cast
 * throw ClassCastException.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.view.View;

import com.evnonix.magic.common.data.PagedDataSource;

/**
 * Calls loadMore on the presenter, which must be a PagedDataSource, rather than restarting from the
 * first page.
 */
final class CheckHandledClickListener implements View.OnClickListener {
    private final WeiZhangListActivity activity;

    private CheckHandledClickListener(WeiZhangListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WeiZhangListActivity activity) {
        return new CheckHandledClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        ((PagedDataSource) activity.getPresenter()).loadMore();
    }
}
