/*
 * Another adapter from View.OnClickListener to CommentStarView: create stores the star view, and
 * onClick passes each clicked view straight to onStarClick, adding no state or filtering of its
 * own.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;

/**
 * Forwards clicks to CommentStarView.onStarClick for the constructor that takes a default style,
 * just like CommentStarClickListener.
 */
final class CommentStarStyleClickListener implements View.OnClickListener {
    private final CommentStarView mStarView;

    private CommentStarStyleClickListener(final CommentStarView starView) {
        mStarView = starView;
    }

    public static View.OnClickListener create(CommentStarView starView) {
        return new CommentStarStyleClickListener(starView);
    }

    @Override
    public final void onClick(View v) {
        mStarView.onStarClick(v);
    }
}
