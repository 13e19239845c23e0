package com.evnonix.magic.page.home.activity;

import com.evnonix.magic.utils.AnimationEndCallback;

/**
 * When the reload animation completes, calls the activity's onReloadFinished. It holds nothing
 * else.
 */
final class ReloadCallback implements AnimationEndCallback {

    private final HomeActivity activity;

    private ReloadCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public static AnimationEndCallback create(HomeActivity activity) {
        return new ReloadCallback(activity);
    }

    @Override
    public void onAnimationFinished() {
        activity.onReloadFinished();
    }

}
