/*
 * Carries a single order reference, which is null until assigned.
 */
package com.evnonix.magic.page.order.holder;

import com.evnonix.magic.model.order.Order;

public final class OrderHolder {
    public Order order;
}
