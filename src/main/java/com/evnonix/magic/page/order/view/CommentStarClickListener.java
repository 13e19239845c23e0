/*
 * Adapts a CommentStarView into a View.OnClickListener: create wraps the star view, and each click
 * passes the clicked View on to its onStarClick method.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;

final class CommentStarClickListener implements View.OnClickListener {
    private final CommentStarView mStarView;

    private CommentStarClickListener(CommentStarView starView) {
        mStarView = starView;
    }

    public static View.OnClickListener create(CommentStarView starView) {
        return new CommentStarClickListener(starView);
    }

    @Override
    public final void onClick(View v) {
        mStarView.onStarClick(v);
    }
}
