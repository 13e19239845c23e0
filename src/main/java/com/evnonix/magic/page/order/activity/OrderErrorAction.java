/*
 * Error half of the cancel request subscription. A failed cancelOrder call reaches
 * onCancelOrderFailed, which hides the loading state and passes the throwable to handleError.
 */
package com.evnonix.magic.page.order.activity;

import rx.functions.Action1;

final class OrderErrorAction implements Action1<Throwable> {
    private final OrderDetailActivity activity;

    private OrderErrorAction(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(OrderDetailActivity activity) {
        return new OrderErrorAction(activity);
    }

    @Override public final void call(Throwable throwable) {
        OrderDetailActivity.onCancelOrderFailed(activity, throwable);
    }
}
