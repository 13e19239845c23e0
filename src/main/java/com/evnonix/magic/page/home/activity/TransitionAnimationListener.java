package com.evnonix.magic.page.home.activity;

import android.animation.ValueAnimator;

/**
 * Hands each frame of the transition animation to the activity's onTransitionAnimationUpdate. The
 * animator keeps the activity reachable.
 */
final class TransitionAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final HomeActivity activity;

    private TransitionAnimationListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static ValueAnimator.AnimatorUpdateListener create(HomeActivity activity) {
        return new TransitionAnimationListener(activity);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.onTransitionAnimationUpdate(animation);
    }

}
