/*
 * Stand-in for TalkingData AppCpa (conversion tracking), com.tendcloud.appcpa.TalkingDataAppCpa.
 * Written from the app's calls. It sends nothing and keeps nothing.
 */
package com.tendcloud.appcpa;

import android.content.Context;

public final class TalkingDataAppCpa {

    private TalkingDataAppCpa() {
    }

    public static void init(Context context, String appId, String channelId) {
    }

    public static void onLogin(String accountId) {
    }

    public static void onPlaceOrder(String accountId, Order order) {
    }

    public static void onPay(String accountId, String orderId, int amount, String currencyType, String payType) {
    }
}
