package com.evnonix.magic.page.home.activity;

import com.evnonix.magic.utils.AnimationEndCallback;

/**
 * When the reset animation completes, calls the activity's onResetFinished. It holds nothing else.
 */
final class ResetCallback implements AnimationEndCallback {

    private final HomeActivity activity;

    private ResetCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public static AnimationEndCallback create(HomeActivity activity) {
        return new ResetCallback(activity);
    }

    @Override
    public void onAnimationFinished() {
        activity.onResetFinished();
    }

}
