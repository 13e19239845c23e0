/*
 * Left-button listener for the CLOSE_TITLE_TEXT toolbar style. Its onClick hides the soft keyboard
 * and calls goBack on the held activity, both through ToolbarFactory.finishActivity.
 */
package com.evnonix.magic.common.activity;

import android.view.View;

final class CloseTitleTextClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    private CloseTitleTextClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseActivity activity) {
        return new CloseTitleTextClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        ToolbarFactory.finishActivity(activity);
    }
}
