package com.evnonix.magic.page.welcome;

import android.view.View;

/**
 * Skip button: goes to HomeActivity at once, and openHome cancels the pending timer.
 */
final class SkipClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    private SkipClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WelcomeActivity activity) {
        return new SkipClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.openHome();
    }
}
