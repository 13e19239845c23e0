/*
 * Wraps one order id, set at construction and left publicly mutable.
 */
package com.evnonix.magic.page.order.holder;

public final class OrderIdHolder {
    public long orderId;

    public OrderIdHolder(long orderId) {
        this.orderId = orderId;
    }
}
