package com.evnonix.magic.page.home.activity;

import com.evnonix.magic.utils.AnimationEndCallback;

/**
 * When the end animation ends, calls the activity's onEndAnimationFinished. It holds no state
 * besides the activity.
 */
final class EndAnimationCallback implements AnimationEndCallback {

    private final HomeActivity activity;

    private EndAnimationCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public static AnimationEndCallback create(HomeActivity activity) {
        return new EndAnimationCallback(activity);
    }

    @Override
    public void onAnimationFinished() {
        activity.onEndAnimationFinished();
    }

}
