package com.evnonix.magic.page.home.activity;

import com.evnonix.magic.utils.AnimationEndCallback;

/**
 * When the expand animation completes, calls the activity's onExpandFinished. It holds nothing
 * else.
 */
final class ExpandCallback implements AnimationEndCallback {

    private final HomeActivity activity;

    private ExpandCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public static AnimationEndCallback create(HomeActivity activity) {
        return new ExpandCallback(activity);
    }

    @Override
    public void onAnimationFinished() {
        activity.onExpandFinished();
    }

}
