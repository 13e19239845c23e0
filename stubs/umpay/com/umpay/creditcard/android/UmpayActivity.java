/*
 * Stand-in for the UmPay credit-card payment screen, com.umpay.creditcard.android.UmpayActivity.
 * Written from the app's use (page/pay/adapter/UmPayAdapter): started for a result with extras "tradeNo" (String)
 * and "payType" (int); paid is result code 88888 with extra umpResultCode "0000" (and umpResultMessage).
 * There is no UmPay here: the screen finishes at once, unpaid (RESULT_CANCELED, as when the user backs out)
 * unless a test's own call set paid with setTestPaid. It must be declared in the app's manifest.
 */
package com.umpay.creditcard.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmpayActivity extends Activity {
    private static final int RESULT_PAID = 88888;

    private static boolean testPaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid;
        synchronized (UmpayActivity.class) {
            paid = testPaid;
        }
        if (paid) {
            Intent data = new Intent();
            data.putExtra("umpResultCode", "0000");
            data.putExtra("umpResultMessage", "支付成功");
            setResult(RESULT_PAID, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    // Test hook.

    /** Whether later payments answer paid (false, the default: the user backed out). */
    public static synchronized void setTestPaid(boolean paid) {
        testPaid = paid;
    }
}
