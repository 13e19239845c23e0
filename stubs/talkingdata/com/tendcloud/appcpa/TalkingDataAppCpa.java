/*
 * Stand-in for TalkingData AppCpa (conversion tracking), com.tendcloud.appcpa.TalkingDataAppCpa.
 * Written from the app's calls. It sends nothing; it keeps what it is given so a test can read it.
 */
package com.tendcloud.appcpa;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TalkingDataAppCpa {

    /** One payment as given to onPay. */
    public static final class Payment {
        public final String accountId;
        public final String orderId;
        public final int amount;
        public final String currencyType;
        public final String payType;

        Payment(String accountId, String orderId, int amount, String currencyType, String payType) {
            this.accountId = accountId;
            this.orderId = orderId;
            this.amount = amount;
            this.currencyType = currencyType;
            this.payType = payType;
        }
    }

    /** One placed order as given to onPlaceOrder. */
    public static final class PlacedOrder {
        public final String accountId;
        public final Order order;

        PlacedOrder(String accountId, Order order) {
            this.accountId = accountId;
            this.order = order;
        }
    }

    private static String appId;
    private static String channelId;
    private static final List<String> logins = new ArrayList<String>();
    private static final List<PlacedOrder> placedOrders = new ArrayList<PlacedOrder>();
    private static final List<Payment> payments = new ArrayList<Payment>();

    private TalkingDataAppCpa() {
    }

    public static synchronized void init(Context context, String appId, String channelId) {
        TalkingDataAppCpa.appId = appId;
        TalkingDataAppCpa.channelId = channelId;
    }

    public static synchronized void onLogin(String accountId) {
        logins.add(accountId);
    }

    public static synchronized void onPlaceOrder(String accountId, Order order) {
        placedOrders.add(new PlacedOrder(accountId, order));
    }

    public static synchronized void onPay(String accountId, String orderId, int amount, String currencyType, String payType) {
        payments.add(new Payment(accountId, orderId, amount, currencyType, payType));
    }

    // What was given, for tests.

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getChannelId() {
        return channelId;
    }

    public static synchronized List<String> getLogins() {
        return new ArrayList<String>(logins);
    }

    public static synchronized List<PlacedOrder> getPlacedOrders() {
        return new ArrayList<PlacedOrder>(placedOrders);
    }

    public static synchronized List<Payment> getPayments() {
        return new ArrayList<Payment>(payments);
    }
}
