package com.evnonix.magic.page.home.activity;

import android.animation.ValueAnimator;

/**
 * Hands each frame of the header animation to the activity's onHeaderAnimationUpdate. The animator
 * keeps the activity reachable.
 */
final class HeaderAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final HomeActivity activity;

    private HeaderAnimationListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static ValueAnimator.AnimatorUpdateListener create(HomeActivity activity) {
        return new HeaderAnimationListener(activity);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.onHeaderAnimationUpdate(animation);
    }

}
