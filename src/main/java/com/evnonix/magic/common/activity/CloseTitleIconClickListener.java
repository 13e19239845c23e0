/*
 * Click listener made only through its static create method, since its constructor is private. On
 * click it ends the activity through ToolbarFactory.finishActivity, as the left button of the
 * CLOSE_TITLE_ICON style.
 */
package com.evnonix.magic.common.activity;

import android.view.View;

final class CloseTitleIconClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    private CloseTitleIconClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseActivity activity) {
        return new CloseTitleIconClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        ToolbarFactory.finishActivity(activity);
    }
}
