/*
 * Wraps a BaseModelActivity as an untyped RxJava Action1 whose call hands the emitted error, with
 * the held activity, to the static CommentView.onError.
 */
package com.evnonix.magic.page.order.view;

import com.evnonix.magic.common.activity.BaseModelActivity;

import rx.functions.Action1;

final class CommentViewErrorAction implements Action1 {
    private final BaseModelActivity mActivity;

    private CommentViewErrorAction(BaseModelActivity activity) {
        mActivity = activity;
    }

    public static Action1 create(BaseModelActivity activity) {
        return new CommentViewErrorAction(activity);
    }

    @Override
    public final void call(Object throwable) {
        // The cast throws ClassCastException if anything other than a Throwable is passed in.
        CommentView.onError(mActivity, (Throwable) throwable);
    }
}
