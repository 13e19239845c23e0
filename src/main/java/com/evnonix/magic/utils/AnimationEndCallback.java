/*
 * Adapts both the view Animation and the property Animator listener interfaces to one
 * end-of-animation callback. Each nested listener holds the callback and forwards only the end
 * event, and leaves start, repeat and cancel empty.
 */
package com.evnonix.magic.utils;

import android.animation.Animator;
import android.view.animation.Animation;

public interface AnimationEndCallback {
    void onAnimationFinished();

    final static class AnimationEndListener implements Animation.AnimationListener {
        private AnimationEndCallback callback;

        public AnimationEndListener(AnimationEndCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onAnimationStart(Animation animation) {

        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // A null callback is allowed; the end event then does nothing.
            if (callback != null) {
                callback.onAnimationFinished();
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {

        }
    }

    final static class AnimatorEndListener implements Animator.AnimatorListener {
        private AnimationEndCallback callback;

        public AnimatorEndListener(AnimationEndCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onAnimationStart(Animator animator) {

        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            // onAnimationCancel stays empty, but on Android a cancelled Animator still reaches
            // onAnimationEnd, so the callback fires in that case too.
            if (callback != null) {
                callback.onAnimationFinished();
            }

        }

        @Override
        public final void onAnimationCancel(Animator animator) {

        }

        @Override
        public final void onAnimationRepeat(Animator animator) {

        }
    }
}
