/*
 * Shared, stateless Func1 that turns a coupon response into its coupon list through
 * OrderPayProvider.toCoupons; getCoupons maps with it.
 */
package com.evnonix.magic.page.pay.provider;

import com.evnonix.magic.api.PayApi;

import rx.functions.Func1;

final class CouponsMapper implements Func1 {
    private static final CouponsMapper INSTANCE = new CouponsMapper();

    private CouponsMapper() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object obj) {
        return OrderPayProvider.toCoupons((PayApi.PayCouponResponse) obj);
    }
}
