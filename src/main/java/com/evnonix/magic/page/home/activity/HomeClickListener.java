package com.evnonix.magic.page.home.activity;

import android.view.View;

/**
 * Forwards every view click to the activity's onClick and holds the activity for as long as it is
 * registered.
 */
final class HomeClickListener implements View.OnClickListener {

    private final HomeActivity activity;

    private HomeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(HomeActivity activity) {
        return new HomeClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }

}
