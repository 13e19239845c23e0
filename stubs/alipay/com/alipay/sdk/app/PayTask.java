/*
 * Stand-in for the Alipay SDK's payment call, com.alipay.sdk.app.PayTask.
 * Written from the app's calls new PayTask(Activity) and String pay(String orderInfo), and from the format its
 * check reads (page/pay/adapter/AlipayAdapter): key={value} pairs joined by ';' with resultStatus, memo, result,
 * where paid is resultStatus 9000 with success="true" in result.
 * There is no Alipay here: pay answers unpaid (user cancelled) unless a test's own call set paid with setTestPaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean testPaid;
    private static String testLastOrderInfo;

    /**
     * The activity is ignored here; the real SDK starts its payment screen from it.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks in the real SDK while the user pays; the stand-in answers at once. */
    public String pay(String orderInfo) {
        boolean paid;
        synchronized (PayTask.class) {
            testLastOrderInfo = orderInfo;
            paid = testPaid;
        }
        if (paid) {
            return "resultStatus={9000};memo={};result={success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    // Test hooks.

    /** Whether later payments answer paid (false, the default: user cancelled). */
    public static synchronized void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /** The order string given to the last pay call, or null. */
    public static synchronized String getTestLastOrderInfo() {
        return testLastOrderInfo;
    }
}
