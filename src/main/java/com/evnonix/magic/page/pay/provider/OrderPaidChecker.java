/*
 * Shared, stateless Func1 that passes each order to OrderPayProvider.checkOrderPaid, turning an
 * unpaid or null order into an error that checkPay retries on.
 */
package com.evnonix.magic.page.pay.provider;

import com.evnonix.magic.model.order.Order;

import rx.functions.Func1;

final class OrderPaidChecker implements Func1 {
    private static final OrderPaidChecker INSTANCE = new OrderPaidChecker();

    private OrderPaidChecker() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object obj) {
        return OrderPayProvider.checkOrderPaid((Order) obj);
    }
}
