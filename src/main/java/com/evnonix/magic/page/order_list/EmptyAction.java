/*
 * A shared, stateless Rx action that discards whatever it receives; OrderListActivity passes it as
 * the error handler of its refresh request, so a failed refresh is dropped.
 */
package com.evnonix.magic.page.order_list;

import rx.functions.Action1;

final class EmptyAction implements Action1 {
    private static final EmptyAction INSTANCE = new EmptyAction();

    private EmptyAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void call(Object o) {
        // 忽略错误
    }
}
