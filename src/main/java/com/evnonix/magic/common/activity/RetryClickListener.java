/*
 * Click listener that calls refresh on its BaseModelActivity, which sets it on the page's error
 * view so a tap reloads the presenter.
 */
package com.evnonix.magic.common.activity;

import android.view.View;

/**
 * A listener to active model retry load action.
 *
 */
final class RetryClickListener implements View.OnClickListener {

    private final BaseModelActivity activity;

    private RetryClickListener(BaseModelActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(BaseModelActivity activity) {
        return new RetryClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
