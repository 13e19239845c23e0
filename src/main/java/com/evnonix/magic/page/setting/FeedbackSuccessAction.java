/*
 * Rx success callback for the feedback screen; call ignores the emitted value entirely and only
 * tells the activity that the submission succeeded.
 */
package com.evnonix.magic.page.setting;

import rx.functions.Action1;

final class FeedbackSuccessAction implements Action1 {

    private final FeedbackActivity activity;

    private FeedbackSuccessAction(FeedbackActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FeedbackActivity activity) {
        return new FeedbackSuccessAction(activity);
    }

    @Override
    public final void call(Object responseBodyAsJsonObject) {
        activity.handleSuccess();
    }
}
