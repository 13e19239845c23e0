/*
 * Click listener that ToolbarFactory sets on the left back-arrow button of the RETURN_TITLE style.
 * A click hides the keyboard and goes back through ToolbarFactory.finishActivity.
 */
package com.evnonix.magic.common.activity;

import android.view.View;

final class ReturnTitleClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    private ReturnTitleClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseActivity activity) {
        return new ReturnTitleClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        ToolbarFactory.finishActivity(activity);
    }
}
