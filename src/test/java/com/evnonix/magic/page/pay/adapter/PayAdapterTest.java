/*
 * Checks each payment channel's adapter on its own. AlipayResultCheck parses Alipay's raw result
 * string, while AlipayAdapter, WeixinAdapter and UmPayAdapter each take a payload and report to a
 * PayContract.Listener. Outcome records that report as "paid" or as the failure text, so each case
 * asserts a single string. The @After method sets the Alipay and WeChat answers back to unpaid.
 */
package com.evnonix.magic.page.pay.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.evnonix.magic.AppTest;
import com.evnonix.magic.model.PayModel;
import com.evnonix.magic.page.pay.intf.PayContract;
import com.evnonix.magic.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class PayAdapterTest extends AppTest {

    /** What a channel's adapter told the pay screen: "paid" or its failure text. */
    static final class Outcome implements PayContract.Listener {
        /**
         * Null until the adapter calls back; the Alipay test waits for it to be set.
         */
        String told;

        @Override
        public void onError(String info) {
            told = info;
        }

        @Override
        public void onSuccess() {
            told = "paid";
        }
    }

    @After
    public void channelsAnswerUnpaidAgain() {
        PayTask.setTestPaid(false);
        WXAPIFactory.resetTest();
    }

    @Test
    public void alipayIsPaidOnlyOnStatus9000WithASuccessfulResult() {
        // Only status 9000 with success="true" in the result passes. A 9000 with success false, or
        // another status, throws IllegalArgumentException whose message is the memo text.
        assertEquals(true, AlipayResultCheck.getInstance().call(
                "resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"&sign=\"s\"}"));
        String[][] unpaid = {
                {"resultStatus={9000};memo={签名错误};result={partner=\"1\"&success=\"false\"}", "签名错误"},
                {"resultStatus={8000};memo={正在处理中};result={partner=\"1\"&success=\"true\"}", "正在处理中"}};
        for (String[] answer : unpaid) {
            try {
                AlipayResultCheck.getInstance().call(answer[0]);
                fail(answer[0]);
            } catch (IllegalArgumentException e) {
                assertEquals(answer[1], e.getMessage());
            }
        }

        PayTask.setTestPaid(true);
        Outcome outcome = new Outcome();
        // The payload is URL-encoded; the order info handed to PayTask is its decoded form,
        // partner="1".
        new AlipayAdapter(Robolectric.setupActivity(Activity.class)).load("partner%3D%221%22", outcome);
        waitFor("Alipay's answer", () -> outcome.told != null);
        assertEquals("paid", outcome.told);
        assertEquals("partner=\"1\"", PayTask.getTestLastOrderInfo());
    }

    @Test
    public void weChatIsPaidOnlyWhenItAnswersDone() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Error code 0 reports paid, -2 a cancel message, and -1 a failure carrying the text given
        // with the answer. Each round uses a new adapter and resets it after WXPayEntryActivity
        // delivers the answer.
        int[] errCodes = {0, -2, -1};
        String[] told = {"paid", "支付失败:用户取消支付", "支付失败:签名错误"};
        for (int i = 0; i < errCodes.length; i++) {
            WXAPIFactory.setTestPayAnswer(errCodes[i], "签名错误");
            WeixinAdapter adapter = new WeixinAdapter(host);
            Outcome outcome = new Outcome();
            adapter.load(new PayModel.Weipay(), outcome);
            Robolectric.buildActivity(WXPayEntryActivity.class, nextStartedActivity()).setup();
            adapter.reset();
            assertEquals(told[i], outcome.told);
        }
    }

    @Test
    public void umPayIsPaidOnlyOnItsPaidResultWithCode0000() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // Paid needs result code 88888 together with umpResultCode 0000; 88888 with 1001, or a
        // cancel with no data, reports failure. Each round checks that Umpay gets the trade
        // number, then waits for the adapter's tagged fragment to go before the next round.
        int[] resultCodes = {88888, 88888, Activity.RESULT_CANCELED};
        String[] umpResultCodes = {"0000", "1001", null};
        String[] told = {"paid", "支付失败", "支付失败"};
        for (int i = 0; i < resultCodes.length; i++) {
            Outcome outcome = new Outcome();
            new UmPayAdapter(host).load("P0000000" + i, outcome);
            Intent umpay = nextStartedActivity();
            assertEquals("P0000000" + i, umpay.getStringExtra("tradeNo"));
            Intent result = umpResultCodes[i] == null ? null : new Intent().putExtra("umpResultCode", umpResultCodes[i]);
            shadowOf(host).receiveResult(umpay, resultCodes[i], result);
            assertEquals(told[i], outcome.told);
            waitFor("the payment's fragment to go", () -> host.getSupportFragmentManager()
                    .findFragmentByTag("UmPayAdapter_PhantomFragment") == null);
        }
    }
}
