/*
 * Tests the pay rules without Android. OrderPaidChecker decides from an order's steps, cancel and
 * refund whether it is paid, and OrderPayProvider classifies a coupon and works out the amount to
 * pay. The helper paid maps the checker's IllegalArgumentException to false.
 */
package com.evnonix.magic.page.pay.provider;

import com.evnonix.magic.api.PayApi;
import com.evnonix.magic.model.Coupon;
import com.evnonix.magic.model.PayModel;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderCancel;
import com.evnonix.magic.model.order.OrderRefund;
import com.evnonix.magic.model.order.OrderStep;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class OrderPayProviderTest {

    /** An order with steps given as id, status pairs. */
    private static Order order(int... idsAndStatuses) {
        Order order = new Order();
        order.steps = new ArrayList<>();
        // Arguments must come in pairs, since index i+1 is read for each even i; no arguments give
        // an order with an empty step list.
        for (int i = 0; i < idsAndStatuses.length; i += 2) {
            OrderStep step = new OrderStep();
            step.id = idsAndStatuses[i];
            step.status = idsAndStatuses[i + 1];
            order.steps.add(step);
        }
        return order;
    }

    private static boolean paid(Order order) {
        try {
            return (Boolean) OrderPaidChecker.get().call(order);
        } catch (IllegalArgumentException unpaid) {
            return false;
        }
    }

    @Test
    public void anOrderIsPaidOnceItsPayStepIsDoneOrPassedUnlessCancelledOrRefunded() {
        // Paid when step 50 has status 2, or when a later step such as 60 or 70 is present. The
        // third order, with step 50 at status 1, is unpaid, as are an order with only step 5, an
        // empty order and null.
        assertEquals(true, paid(order(10, 2, 40, 2, 50, 2, 60, 1)));
        assertEquals(true, paid(order(10, 2, 60, 1, 70, 0)));
        assertEquals(false, paid(order(10, 2, 40, 2, 50, 1, 60, 0)));
        assertEquals(false, paid(order(5, 1)));
        assertEquals(false, paid(order()));
        assertEquals(false, paid(null));
        // Steps that count as paid are overridden by a cancel at step 100 or a refund with status
        // 1.
        Order cancelled = order(10, 2, 50, 2, 60, 1);
        cancelled.cancel = new OrderCancel();
        cancelled.cancel.step = 100;
        assertEquals(false, paid(cancelled));
        Order refunded = order(10, 2, 50, 2, 60, 1);
        refunded.refund = new OrderRefund();
        refunded.refund.status = 1;
        assertEquals(false, paid(refunded));
    }

    private static Coupon coupon(long id, int payPrice) {
        Coupon coupon = new Coupon();
        coupon.id = id;
        coupon.payPrice = payPrice;
        return coupon;
    }

    @Test
    public void onlyACashCouponChangesThePriceToPay() {
        OrderPayProvider provider = new OrderPayProvider(1001);
        // A null coupon or id 0 is NONE, id -1 is NO_SELECTED, and a positive id is CASH.
        assertEquals(PayModel.CouponKind.NONE, provider.getCouponKind(null));
        assertEquals(PayModel.CouponKind.NONE, provider.getCouponKind(coupon(0, 0)));
        assertEquals(PayModel.CouponKind.NO_SELECTED, provider.getCouponKind(coupon(-1, 0)));
        assertEquals(PayModel.CouponKind.CASH, provider.getCouponKind(coupon(501, 25000)));

        PayApi.PayInitInfo init = new PayApi.PayInitInfo();
        init.price = 30000;
        init.coupon = coupon(501, 25000);
        // need_pay takes the cash coupon's payPrice, 25000 instead of the price 30000; with no
        // selection or no coupon the full 30000 is due.
        assertEquals(25000, provider.toPayment(init).need_pay);
        init.coupon = coupon(-1, 0);
        assertEquals(30000, provider.toPayment(init).need_pay);
        init.coupon = null;
        assertEquals(30000, provider.toPayment(init).need_pay);
    }
}
