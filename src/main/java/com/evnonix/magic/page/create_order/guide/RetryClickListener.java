/*
 * Click handler for the guide page's error layout. Each tap calls loadPage, which reloads if the
 * page loaded before and otherwise loads the url. It shows the error state again while there is
 * still no url or network.
 */
package com.evnonix.magic.page.create_order.guide;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final OrderGuideActivity activity;

    private RetryClickListener(OrderGuideActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OrderGuideActivity activity) {
        return new RetryClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        activity.loadPage();
    }
}
