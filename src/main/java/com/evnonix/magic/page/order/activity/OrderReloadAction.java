/*
 * Success half of the cancel request subscription. The order returned by cancelOrder goes to
 * onOrderCanceled, which hides the loading state and renders it scrolled to its current step.
 */
package com.evnonix.magic.page.order.activity;

import com.evnonix.magic.model.order.Order;

import rx.functions.Action1;

final class OrderReloadAction implements Action1<Order> {
    private final OrderDetailActivity activity;

    private OrderReloadAction(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1<Order> create(OrderDetailActivity activity) {
        return new OrderReloadAction(activity);
    }

    @Override public final void call(Order order) {
        OrderDetailActivity.onOrderCanceled(activity, order);
    }
}
