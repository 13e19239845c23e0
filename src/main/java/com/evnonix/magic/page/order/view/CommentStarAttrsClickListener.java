/*
 * Adapts CommentStarView's click handling to View.OnClickListener: create stores the star view,
 * and every click passes the clicked view, unchanged, to onStarClick.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;

/**
 * Forwards clicks to CommentStarView.onStarClick for the constructor that reads attributes.
 */
final class CommentStarAttrsClickListener implements View.OnClickListener {
    private final CommentStarView mStarView;

    private CommentStarAttrsClickListener(CommentStarView starView) {
        mStarView = starView;
    }

    public static View.OnClickListener create(CommentStarView starView) {
        return new CommentStarAttrsClickListener(starView);
    }

    @Override
    public final void onClick(View v) {
        mStarView.onStarClick(v);
    }
}
