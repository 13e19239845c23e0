/*
 * Error callback for the advisor order request. It hides the loading indicator and passes the
 * Throwable to the activity's error handling.
 */
package com.evnonix.magic.page.create_order.guide;

import rx.functions.Action1;

final class OrderErrorAction implements Action1 {
    private final RecommendAdvisorActivity activity;

    private OrderErrorAction(RecommendAdvisorActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(RecommendAdvisorActivity activity) {
        return new OrderErrorAction(activity);
    }

    @Override
    public final void call(Object object) {
        activity.dismissLoading();
        // The cast holds because RxJava passes only Throwables to an error action.
        activity.handleError((Throwable)object);
    }
}
