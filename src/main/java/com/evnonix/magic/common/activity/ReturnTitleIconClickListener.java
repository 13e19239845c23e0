/*
 * Left back-arrow listener for the RETURN_TITLE_ICON toolbar style, built through create because
 * its constructor is private. Each click ends the held activity through
 * ToolbarFactory.finishActivity.
 */
package com.evnonix.magic.common.activity;

import android.view.View;

final class ReturnTitleIconClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    private ReturnTitleIconClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseActivity activity) {
        return new ReturnTitleIconClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        ToolbarFactory.finishActivity(activity);
    }
}
