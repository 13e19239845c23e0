package com.evnonix.magic.page.home.activity;

import android.animation.ValueAnimator;

/**
 * Hands each frame of the fade animation to the activity's onFadeAnimationUpdate. The animator
 * keeps the activity reachable.
 */
final class FadeAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final HomeActivity activity;

    private FadeAnimationListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static ValueAnimator.AnimatorUpdateListener create(HomeActivity activity) {
        return new FadeAnimationListener(activity);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.onFadeAnimationUpdate(animation);
    }

}
