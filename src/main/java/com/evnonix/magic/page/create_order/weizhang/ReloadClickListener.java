/*
 * Click handler for the violation list's error view that reloads the list through the activity's
 * refresh; onModelChanged attaches it, and interceptError removes it for API errors.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    private final WeiZhangListActivity activity;

    private ReloadClickListener(WeiZhangListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WeiZhangListActivity activity) {
        return new ReloadClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        activity.refresh();
    }
}
