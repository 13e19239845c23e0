/*
 * Serves PayProvider for a single order id. Each call builds a fresh API proxy from the app
 * container's rest adapter and maps the reply into model types through a small Func1 class.
 * getPayment works out the amount due, prePay sends the chosen method with an optional coupon, and
 * checkPay polls until the order reads as paid. After success the order id is posted on the app
 * bus.
 */
package com.evnonix.magic.page.pay.provider;

import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.api.PayApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.model.Coupon;
import com.evnonix.magic.model.PayModel;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.order.holder.OrderIdHolder;
import com.evnonix.magic.page.pay.intf.PayProvider;
import com.evnonix.magic.page.pay.model.PayWay;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class OrderPayProvider implements PayProvider {

    private long mOrderId;

    public OrderPayProvider(long orderId) {
        this.mOrderId = orderId;
    }

    private PayApi getPayApi() {
        return AppContainer.getInstance().getRestAdapter().create(PayApi.class);
    }

    private OrderApi getOrderApi() {
        return AppContainer.getInstance().getRestAdapter().create(OrderApi.class);
    }

    @Override
    public Observable<PayModel.Payment> getPayment() {
        return getPayApi().getPayInit(mOrderId)
                .map(PayInitMapper.create(this));
    }

    final PayModel.Payment toPayment(PayApi.PayInitInfo res) {
        PayModel.Payment ret = new PayModel.Payment();
        ret.orderId = mOrderId;
        // payPrice replaces the full price only for a real coupon (id above 0); for example, price
        // 100 with payPrice 80 gives need_pay 80, and with no coupon it gives 100.
        if (res.coupon != null && res.coupon.id > 0) {
            ret.need_pay = res.coupon.payPrice;
        } else {
            ret.need_pay = (int) res.price;
        }
        ret.coupon = res.coupon;
        ret.balance = (int) res.balance;
        ret.price = (int) res.price;
        return ret;
    }

    @Override
    public Observable<PayModel.PrePayResult> prePay(PayWay payWay, Coupon coupon, int price) {
        // Coupon number and id are sent only for a real coupon (id above 0); otherwise both go as
        // null.
        final boolean useVoucher = coupon != null && coupon.id > 0;
        return getPayApi()
                .pay(
                        payWay.getValue(),
                        price,
                        0L,
                        useVoucher ? coupon.couponNum : null,
                        useVoucher ? coupon.id : null,
                        mOrderId)
                .map(PayResultMapper.get());
    }

    static PayModel.PrePayResult toPrePayResult(PayApi.PayResult res) {
        PayModel.PrePayResult ret = new PayModel.PrePayResult();
        ret.alipay = res.alipay;
        ret.umpay = res.umpay;
        ret.weipay = res.weipay;
        ret.baidupay = res.baidupay;
        return ret;
    }

    @Override
    public Observable<Boolean> checkPay() {
        // Any error, whether from the query or from checkOrderPaid on an unpaid order,
        // resubscribes up to 5 more times, so the status is fetched at most six times before the
        // error reaches the subscriber.
        return getOrderApi()
                .queryOrderStatus(mOrderId)
                .delay(5L, TimeUnit.SECONDS)
                .map(OrderPaidChecker.get())
                .retry(5L);
    }

    /**
     * Never returns false: a paid order gives true, and anything else throws so that the retry in
     * checkPay fires.
     */
    static Boolean checkOrderPaid(Order order) {
        if (order == null || !order.isPayCompleted()) {
            throw new IllegalArgumentException();
        }
        return true;
    }

    @Override
    public Observable<List<Coupon>> getCoupons() {
        return getPayApi()
                .getPayCoupons(mOrderId, 0, Integer.MAX_VALUE)
                .map(CouponsMapper.get());
    }

    static List toCoupons(PayApi.PayCouponResponse ret) {
        return ret.coupons;
    }

    @Override
    public void execWhenPaySuccess() {
        // Any bus subscriber can react to this order having been paid.
        AppContainer.getInstance().getBus().post(new OrderIdHolder(mOrderId));
    }

    @Override
    public PayModel.CouponKind getCouponKind(Coupon coupon) {
        // A null coupon or id 0 gives NONE, and id -1 gives NO_SELECTED; every other id, negative
        // ones included, gives CASH.
        if (coupon != null && coupon.id != 0) {
            if (coupon.id == -1) {
                return PayModel.CouponKind.NO_SELECTED;
            } else {
                return PayModel.CouponKind.CASH;
            }
        }
        return PayModel.CouponKind.NONE;
    }
}
