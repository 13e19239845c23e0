/*
 * The background job given to Async.start: it URL-decodes the order string, calls the adapter's
 * PayTask.pay, and returns the raw reply string to the next step.
 */
package com.evnonix.magic.page.pay.adapter;

import rx.functions.Func0;

final class AlipayPayFunc implements Func0 {
    private final AlipayAdapter adapter;
    private final String payInfo;

    private AlipayPayFunc(AlipayAdapter adapter, String payInfo) {
        this.adapter = adapter;
        this.payInfo = payInfo;
    }

    public static Func0 create(AlipayAdapter adapter, String payInfo) {
        return new AlipayPayFunc(adapter, payInfo);
    }

    @Override
    public final Object call() {
        return this.adapter.payTask.pay(AlipayAdapter.decodeUrl(this.payInfo));
    }
}
