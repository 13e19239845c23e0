package com.evnonix.magic.page.order.view;

import android.view.View;

/**
 * Despite the name, this is a click listener that forwards to CommentStarView.onStarClick, just
 * like CommentStarClickListener.
 */
final class CommentStarTouchListener implements View.OnClickListener {
    private final CommentStarView mStarView;

    private CommentStarTouchListener(final CommentStarView starView) {
        mStarView = starView;
    }

    public static View.OnClickListener create(CommentStarView starView) {
        return new CommentStarTouchListener(starView);
    }

    @Override
    public final void onClick(View v) {
        mStarView.onStarClick(v);
    }
}
