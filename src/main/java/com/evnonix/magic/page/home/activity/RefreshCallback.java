package com.evnonix.magic.page.home.activity;

import com.evnonix.magic.utils.AnimationEndCallback;

/**
 * When the refresh animation completes, calls the activity's onRefreshFinished. It holds nothing
 * else.
 */
final class RefreshCallback implements AnimationEndCallback {

    private final HomeActivity activity;

    private RefreshCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public static AnimationEndCallback create(HomeActivity activity) {
        return new RefreshCallback(activity);
    }

    @Override
    public void onAnimationFinished() {
        activity.onRefreshFinished();
    }

}
