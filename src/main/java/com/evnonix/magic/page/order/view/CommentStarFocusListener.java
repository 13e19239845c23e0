package com.evnonix.magic.page.order.view;

import android.view.View;

/**
 * Also a plain click listener forwarding to CommentStarView.onStarClick; nothing here handles
 * focus.
 */
final class CommentStarFocusListener implements View.OnClickListener {
    private final CommentStarView mStarView;

    private CommentStarFocusListener(CommentStarView starView) {
        mStarView = starView;
    }

    public static View.OnClickListener create(CommentStarView starView) {
        return new CommentStarFocusListener(starView);
    }

    @Override
    public final void onClick(View v) {
        mStarView.onStarClick(v);
    }
}
