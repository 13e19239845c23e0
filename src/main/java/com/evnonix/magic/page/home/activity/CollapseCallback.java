package com.evnonix.magic.page.home.activity;

import com.evnonix.magic.utils.AnimationEndCallback;

/**
 * When the collapse animation completes, calls the activity's onCollapseFinished. It holds nothing
 * else.
 */
final class CollapseCallback implements AnimationEndCallback {

    private final HomeActivity activity;

    private CollapseCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public static AnimationEndCallback create(HomeActivity activity) {
        return new CollapseCallback(activity);
    }

    @Override
    public void onAnimationFinished() {
        activity.onCollapseFinished();
    }

}
