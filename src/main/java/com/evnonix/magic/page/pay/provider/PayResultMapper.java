/*
 * Shared, stateless Func1 that converts a pay result into a PrePayResult through
 * OrderPayProvider.toPrePayResult; prePay maps its response with it.
 */
package com.evnonix.magic.page.pay.provider;

import com.evnonix.magic.api.PayApi;

import rx.functions.Func1;

final class PayResultMapper implements Func1 {
    private static final PayResultMapper INSTANCE = new PayResultMapper();

    private PayResultMapper() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object obj) {
        return OrderPayProvider.toPrePayResult((PayApi.PayResult) obj);
    }
}
