package com.evnonix.magic.page.home.activity;

import android.animation.ValueAnimator;

/**
 * Hands each frame of the card animation to the activity's onCardAnimationUpdate. The animator
 * keeps the activity reachable.
 */
final class CardAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final HomeActivity activity;

    private CardAnimationListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static ValueAnimator.AnimatorUpdateListener create(HomeActivity activity) {
        return new CardAnimationListener(activity);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.onCardAnimationUpdate(animation);
    }

}
