package com.evnonix.magic.page.home.activity;

import com.evnonix.magic.model.order.Order;

import rx.functions.Action1;

/**
 * Sends each emitted Order to the activity's onNext overload that takes an Order.
 */
final class OrderAction implements Action1<Order> {

    private final HomeActivity activity;

    private OrderAction(HomeActivity activity) {
        this.activity = activity;
    }

    public static Action1<Order> create(HomeActivity activity) {
        return new OrderAction(activity);
    }

    @Override
    public void call(Order order) {
        activity.onNext(order);
    }

}
