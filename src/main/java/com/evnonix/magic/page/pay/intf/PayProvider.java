/*
 * Declares the data source the pay flow draws on. Payment details, coupons, a pre-pay request and
 * a paid-status check come back as RxJava Observables. Alongside these are a hook run after a
 * successful payment and a mapping from a coupon to its kind.
 */
package com.evnonix.magic.page.pay.intf;

import com.evnonix.magic.model.Coupon;
import com.evnonix.magic.model.PayModel;
import com.evnonix.magic.page.pay.model.PayWay;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

public interface PayProvider extends Serializable {

    Observable<PayModel.Payment> getPayment();

    Observable<Boolean> checkPay();

    Observable<List<Coupon>> getCoupons();

    Observable<PayModel.PrePayResult> prePay(PayWay payWay, Coupon coupon, int price);

    void execWhenPaySuccess();

    PayModel.CouponKind getCouponKind(Coupon coupon);

}
