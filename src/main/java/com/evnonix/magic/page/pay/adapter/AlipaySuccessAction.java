/*
 * Success handler of the Alipay chain. It turns the Boolean it receives into a listener callback:
 * success for true, and a generic failure message for false.
 */
package com.evnonix.magic.page.pay.adapter;

import rx.functions.Action1;

final class AlipaySuccessAction implements Action1 {
    private final AlipayAdapter adapter;

    private AlipaySuccessAction(AlipayAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 create(AlipayAdapter adapter) {
        return new AlipaySuccessAction(adapter);
    }

    @Override
    public final void call(Object o) {
        Boolean b = (Boolean) o;
        if (b) {
            this.adapter.notifySuccess();
        } else {
            this.adapter.notifyFailure("支付失败");
        }
    }
}
