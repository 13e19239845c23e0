/*
 * Turns the raw Alipay reply into true only when its status is 9000 and its result contains
 * success="true". Otherwise it throws with the memo, which routes the chain to AlipayErrorAction.
 */
package com.evnonix.magic.page.pay.adapter;

import rx.functions.Func1;

final class AlipayResultCheck implements Func1 {
    private static final AlipayResultCheck INSTANCE = new AlipayResultCheck();

    private AlipayResultCheck() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object o) {
        AlipayAdapter.AlipayResult r = AlipayAdapter.AlipayResult.parse((String) o);
        if (!((r.resultStatus == 9000) && (r.result.contains("success=\"true\"")))) {
            throw new IllegalArgumentException(r.memo);
        }
        return true;
    }
}
