/*
 * Error path of the order-creation request: it hides the loading dialog shown before subscribing,
 * then passes the Throwable to the activity's own error handling.
 */
package com.evnonix.magic.page.create_order.weizhang;

import rx.functions.Action1;

final class OrderErrorAction implements Action1 {
    private final WeiZhangListActivity activity;

    private OrderErrorAction(WeiZhangListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WeiZhangListActivity activity) {
        return new OrderErrorAction(activity);
    }

    @Override
    public final void call(Object object) {
        Throwable throwable = (Throwable) object;
        activity.dismissLoading();
        activity.handleError(throwable);
    }
}
