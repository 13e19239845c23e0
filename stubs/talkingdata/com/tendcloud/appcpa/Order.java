/*
 * Stand-in for TalkingData AppCpa's order record, com.tendcloud.appcpa.Order.
 * Written from the app's calls: an order id, an amount and a currency, kept as given.
 */
package com.tendcloud.appcpa;

public final class Order {
    public final String orderId;
    public final int amount;
    public final String currencyType;

    private Order(String orderId, int amount, String currencyType) {
        this.orderId = orderId;
        this.amount = amount;
        this.currencyType = currencyType;
    }

    public static Order createOrder(String orderId, int amount, String currencyType) {
        return new Order(orderId, amount, currencyType);
    }
}
