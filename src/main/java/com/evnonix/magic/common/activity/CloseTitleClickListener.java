/*
 * Click listener whose onClick hides the keyboard and goes back through
 * ToolbarFactory.finishActivity. ToolbarFactory attaches it to the left button of the CLOSE_TITLE
 * toolbar style.
 */
package com.evnonix.magic.common.activity;

import android.view.View;

final class CloseTitleClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    private CloseTitleClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseActivity activity) {
        return new CloseTitleClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        ToolbarFactory.finishActivity(activity);
    }
}
