/*
 * Stateless action that ignores its argument; AccountManager uses the shared instance as the error
 * handler of refreshUserInfo, so failures are dropped.
 */
package com.evnonix.magic.account;

import rx.functions.Action1;

final class NoOpSubscriber implements Action1 {

    private static final NoOpSubscriber INSTANCE = new NoOpSubscriber();

    private NoOpSubscriber() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
    }

}
