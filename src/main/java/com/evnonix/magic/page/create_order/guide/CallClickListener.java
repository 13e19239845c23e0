/*
 * Click handler for the guide page's call button. It opens the stored link through Router when the
 * link is non-empty, then closes the guide activity in every case.
 */
package com.evnonix.magic.page.create_order.guide;

import android.text.TextUtils;
import android.view.View;

import com.evnonix.magic.app.Router;

final class CallClickListener implements View.OnClickListener {
    private final OrderGuideActivity activity;
    private final String link;

    private CallClickListener(OrderGuideActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    public static View.OnClickListener create(OrderGuideActivity activity, String link) {
        return new CallClickListener(activity, link);
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(link)) {
            Router.getInstance()
                    .open(activity, link);
        }
        // This runs even when link is null or empty, so the button still closes the page.
        activity.finish();
    }
}
