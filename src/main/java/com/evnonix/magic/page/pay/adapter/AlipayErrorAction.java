/*
 * Error handler of the Alipay chain. It reports failure with the throwable's message appended; for
 * a rejected result, that message is the memo thrown by AlipayResultCheck.
 */
package com.evnonix.magic.page.pay.adapter;

import rx.functions.Action1;

final class AlipayErrorAction implements Action1 {
    private final AlipayAdapter adapter;

    private AlipayErrorAction(AlipayAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 create(AlipayAdapter adapter) {
        return new AlipayErrorAction(adapter);
    }

    @Override
    public final void call(Object o) {
        Throwable t = (Throwable) o;
        this.adapter.notifyFailure((String) ("支付失败,原因:" + t.getMessage()));
    }
}
