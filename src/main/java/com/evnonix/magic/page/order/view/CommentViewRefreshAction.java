/*
 * Wraps a BaseModelActivity as an untyped RxJava Action1 that calls the static CommentView.refresh
 * with the held activity each time it runs.
 */
package com.evnonix.magic.page.order.view;

import com.evnonix.magic.common.activity.BaseModelActivity;

import rx.functions.Action1;

final class CommentViewRefreshAction implements Action1 {
    private final BaseModelActivity mActivity;

    private CommentViewRefreshAction(BaseModelActivity activity) {
        mActivity = activity;
    }

    public static Action1 create(BaseModelActivity activity) {
        return new CommentViewRefreshAction(activity);
    }

    @Override
    public final void call(Object result) {
        // The emitted result is ignored; only its arrival triggers the refresh.
        CommentView.refresh(mActivity);
    }
}
