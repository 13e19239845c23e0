/*
 * Func1 bound to one OrderPayProvider that hands each pay-init response to that provider's
 * toPayment, which fills in the provider's order id; getPayment creates one per call.
 */
package com.evnonix.magic.page.pay.provider;

import com.evnonix.magic.api.PayApi;

import rx.functions.Func1;

final class PayInitMapper implements Func1 {
    private final OrderPayProvider provider;

    private PayInitMapper(OrderPayProvider provider) {
        this.provider = provider;
    }

    public static Func1 create(OrderPayProvider provider) {
        return new PayInitMapper(provider);
    }

    @Override
    public final Object call(Object obj) {
        return provider.toPayment((PayApi.PayInitInfo) obj);
    }
}
