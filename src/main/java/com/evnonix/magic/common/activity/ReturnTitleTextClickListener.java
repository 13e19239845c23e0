/*
 * Listener on the left back-arrow button of the RETURN_TITLE_TEXT style. On click it hands the
 * held activity to ToolbarFactory.finishActivity, which hides the keyboard and then goes back.
 */
package com.evnonix.magic.common.activity;

import android.view.View;

final class ReturnTitleTextClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    private ReturnTitleTextClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseActivity activity) {
        return new ReturnTitleTextClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        ToolbarFactory.finishActivity(activity);
    }
}
