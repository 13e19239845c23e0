/*
 * Exercises PayActivity for a logged-in user. Helpers create an order and move it to step 50,
 * build the order and pay API clients from the app's rest adapter, and open the screen through
 * PayActivity.start, waiting until the amount to pay is filled in. Tests cover dropping a coupon
 * and paying through WeChat, failed answers from Alipay, Umpay and WeChat, a coupon covering the
 * whole price, and a paid Umpay answer whose status check then fails. The @After method destroys
 * the screen held in a field and sets the WeChat and Umpay answers back to unpaid, so every test
 * starts alike.
 */
package com.evnonix.magic.page.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.Logins;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.api.PayApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.page.pay.model.PayWay;
import com.evnonix.magic.page.pay.view.PayWayView;
import com.evnonix.magic.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umpay.creditcard.android.UmpayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends AppTest {

    private ActivityController<PayActivity> screen;

    @After
    public void closeTheScreenAndLetTheChannelsAnswerUnpaidAgain() {
        if (screen != null) {
            screen.destroy();
        }
        WXAPIFactory.resetTest();
        UmpayActivity.setTestPaid(false);
    }

    /** An order of the type, made for the logged-in user and moved on to its pay step. */
    static long orderAtPayStep(int type) {
        long orderId = orderApi().createCommonOrder(type).toBlocking().first().id;
        server.setOrderStep(String.valueOf(orderId), 50);
        return orderId;
    }

    static OrderApi orderApi() {
        return AppContainer.getInstance().getRestAdapter().create(OrderApi.class);
    }

    static PayApi payApi() {
        return AppContainer.getInstance().getRestAdapter().create(PayApi.class);
    }

    PayActivity openPayScreen(long orderId) {
        // The screen is started from a host activity so that the intent PayActivity.start builds,
        // carrying the order id, is the one the screen is built from.
        PayActivity.start(Robolectric.setupActivity(Activity.class), orderId);
        screen = Robolectric.buildActivity(PayActivity.class, nextStartedActivity()).setup();
        PayActivity pay = screen.get();
        // The needpay text stays empty until the payment data arrives, so a non-empty value marks
        // the screen as loaded.
        waitFor("the payment", () -> text(pay, R.id.payway_needpay).length() > 0);
        return pay;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderIsPaidWithoutItsCouponThroughWeChat() {
        Logins.logIn("13610100001");
        long orderId = orderAtPayStep(12);
        payApi().exchangeCoupon("TIEMO30").toBlocking().first();
        PayActivity pay = openPayScreen(orderId);
        // With the exchanged coupon applied, the price of 1400 minus the 30 coupon leaves 1370 to
        // pay.
        assertEquals("1400", text(pay, R.id.payway_price));
        assertEquals("30", text(pay, R.id.payway_coupon));
        assertEquals("(贴膜立减30元)", text(pay, R.id.payway_coupon_hint));
        assertEquals("1370", text(pay, R.id.payway_needpay));

        pay.findViewById(R.id.payway_linear_coupon).performClick();
        Intent choose = nextStartedActivity();
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, choose).setup().get();
        ListView list = coupons.getListView();
        waitFor("the coupons", () -> coupons.getAdapter().getCount() == 2);
        // The first row after the headers is picked. Per the checks that follow, this choice
        // leaves no coupon applied: the coupon screen finishes, and its result, handed to the pay
        // screen, brings the amount back to 1400.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertTrue(coupons.isFinishing());
        shadowOf(pay).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("1400", text(pay, R.id.payway_needpay));
        // the choice outlives the screen's recreation
        screen.recreate();
        // recreate replaces the activity, so pay is taken again from the controller before the
        // checks.
        pay = screen.get();
        waitFor("the payment", () -> text(screen.get(), R.id.payway_needpay).length() > 0);
        assertEquals("1400", text(pay, R.id.payway_needpay));

        pay.findViewById(R.id.pay_way_layout_weixin).performClick();
        // The WeChat answer is set to code 0 before the pay click. The server is marked paid
        // before WXPayEntryActivity runs, so the check after WeChat's answer finds the order paid
        // and the screen closes.
        WXAPIFactory.setTestPayAnswer(0, null);
        pay.findViewById(R.id.pay_button).performClick();
        Intent wechatAnswer = nextStartedActivity();
        // the channel's notice of the payment reaches the server, then WeChat answers the app
        server.markPaid(String.valueOf(orderId));
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer).setup();
        waitFor("the paid order's screen to close", pay::isFinishing);
        assertTrue(orderApi().queryOrderStatus(orderId).toBlocking().first().isPayCompleted());
    }

    @Test
    public void theStandInChannelsAnswerUnpaidSoTheOrderStaysUnpaidAndTheScreenSaysSo() {
        Logins.logIn("13610100002");
        // This type-6 order has no usable coupon, so the coupon row is disabled and the full 380
        // is due.
        long orderId = orderAtPayStep(6);
        PayActivity pay = openPayScreen(orderId);
        assertEquals("暂无可用优惠券", text(pay, R.id.payway_coupon));
        assertFalse(pay.findViewById(R.id.payway_linear_coupon).isEnabled());
        assertEquals("380", text(pay, R.id.payway_needpay));

        pay.findViewById(R.id.pay_way_layout_alipay).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        waitFor("Alipay's answer", () -> "支付失败,原因:用户取消".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay's order info carries the amount with two decimals: 380 becomes total_fee
        // "380.00".
        assertTrue(PayTask.getTestLastOrderInfo().contains("total_fee=\"380.00\""));

        pay.findViewById(R.id.pay_way_layout_umpay).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        Intent umpay = nextStartedActivity();
        UmpayActivity channel = Robolectric.buildActivity(UmpayActivity.class, umpay).setup().get();
        // Umpay's result is handed to the pay screen by hand, as on returning from the channel's
        // activity.
        shadowOf(pay).receiveResult(umpay, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.pay_way_layout_weixin).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        Robolectric.buildActivity(WXPayEntryActivity.class, nextStartedActivity()).setup();
        assertEquals("支付失败:用户取消支付", ShadowToast.getTextOfLatestToast());

        // After all three channels fail, the screen stays open and the server still reports the
        // order unpaid.
        assertFalse(pay.isFinishing());
        assertFalse(orderApi().queryOrderStatus(orderId).toBlocking().first().isPayCompleted());
    }

    @Test
    public void aCouponThatCoversThePricePaysWithoutAChannel() {
        Logins.logIn("13610100003");
        DrivingLicence licence = new DrivingLicence();
        licence.carNO = "冀B54321";
        licence.engineNO = "E54321";
        licence.vin = "LFV2A21K0F3054321";
        DeliverAddress address = new DeliverAddress();
        address.name = "张三";
        address.mobile = "13610100003";
        address.address = "北京市朝阳区建国路1号";
        // The order is made through createJinJingZhengOrder with a licence, an address and an id
        // number. The JJZFREE coupon is then exchanged, so the screen shows a 199 coupon and 0
        // due.
        long orderId = orderApi().createJinJingZhengOrder(5, licence, address, "110101199001011234").toBlocking().first().id;
        payApi().exchangeCoupon("JJZFREE").toBlocking().first();
        PayActivity pay = openPayScreen(orderId);
        assertEquals("199", text(pay, R.id.payway_coupon));
        assertEquals("0", text(pay, R.id.payway_needpay));
        PayWayView ways = (PayWayView) pay.findViewById(R.id.payway_view);
        // With nothing to pay, picking Alipay still leaves the pay way at Zero, and the pay button
        // completes the order without any channel.
        pay.findViewById(R.id.pay_way_layout_alipay).performClick();
        assertEquals(PayWay.Zero, ways.getPayWay());

        pay.findViewById(R.id.pay_button).performClick();
        waitFor("the paid order's screen to close", pay::isFinishing);
        assertTrue(orderApi().queryOrderStatus(orderId).toBlocking().first().isPayCompleted());
    }

    @Test
    public void aFailingCheckAfterThePaidAnswerTakesTheLoadingAway() {
        Logins.logIn("13610100004");
        long orderId = orderAtPayStep(6);
        PayActivity pay = openPayScreen(orderId);
        pay.findViewById(R.id.pay_way_layout_umpay).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        Intent umpay = nextStartedActivity();
        // Umpay is set to answer paid, but the ticket is expired before its result arrives. The
        // status check after the paid answer therefore fails, and its loading dialog must go away
        // while the screen stays open.
        UmpayActivity.setTestPaid(true);
        UmpayActivity channel = Robolectric.buildActivity(UmpayActivity.class, umpay).setup().get();
        server.expireTicket(AccountManager.getInstance().getTicket());
        shadowOf(pay).receiveResult(umpay, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        waitFor("the failed check to take the loading away", () -> !loading.isShowing());
        assertFalse(pay.isFinishing());
        // the app's own notice of the expired login
        ShadowDialog.getLatestDialog().dismiss();
    }
}
