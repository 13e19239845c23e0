package com.evnonix.magic.page.create_order.weizhang;

import android.view.View;

import com.evnonix.magic.common.data.DataSource2;

/**
 * Calls loadMore on the presenter, which must be a DataSource2, rather than restarting from the
 * first page.
 */
final class RetryClickListener implements View.OnClickListener {
    private final WeiZhangListActivity activity;

    private RetryClickListener(WeiZhangListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WeiZhangListActivity activity) {
        return new RetryClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        ((DataSource2) activity.getPresenter()).loadMore();
    }
}
