package com.evnonix.magic.page.home.activity;

import com.evnonix.magic.utils.AnimationEndCallback;

/**
 * When the start animation ends, calls the activity's onStartAnimationFinished. It holds no state
 * besides the activity.
 */
final class StartAnimationCallback implements AnimationEndCallback {

    private final HomeActivity activity;

    private StartAnimationCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public static AnimationEndCallback create(HomeActivity activity) {
        return new StartAnimationCallback(activity);
    }

    @Override
    public void onAnimationFinished() {
        activity.onStartAnimationFinished();
    }

}
