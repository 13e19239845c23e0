/*
 * Replaces the page loader's items with the orders from a refresh response and tells the
 * activity's adapter to redraw the list.
 */
package com.evnonix.magic.page.order_list;

import com.evnonix.magic.api.OrderApi;

import rx.functions.Action1;

final class OrderListLoadAction implements Action1 {
    private final OrderListActivity.OrderListPageLoader pageLoader;
    private final OrderListActivity activity;

    private OrderListLoadAction(OrderListActivity activity, OrderListActivity.OrderListPageLoader pageLoader) {
        this.activity = activity;
        this.pageLoader = pageLoader;
    }

    public static Action1 create(OrderListActivity activity, OrderListActivity.OrderListPageLoader pageLoader) {
        return new OrderListLoadAction(activity, pageLoader);
    }

    @Override
    public final void call(Object o) {
        OrderApi.OrderListResponse response = (OrderApi.OrderListResponse) o;
        // Clearing first makes the list exactly the response's orders, instead of adding them
        // after the ones already there.
        this.pageLoader.getItems().clear();
        this.pageLoader.getItems().addAll(response.orders);
        this.activity.getAdapter().notifyDataSetChanged();
    }
}
