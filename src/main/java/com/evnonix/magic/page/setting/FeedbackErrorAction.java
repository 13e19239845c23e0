/*
 * Adapts an Rx error callback for the feedback screen: call casts the emitted object to Throwable
 * and hands it to the activity's feedback error handler.
 */
package com.evnonix.magic.page.setting;

import rx.functions.Action1;

final class FeedbackErrorAction implements Action1 {

    private final FeedbackActivity activity;

    private FeedbackErrorAction(FeedbackActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FeedbackActivity activity) {
        return new FeedbackErrorAction(activity);
    }

    @Override
    public final void call(Object throwable) {
        activity.handleFeedbackError((Throwable) throwable);
    }
}
