/*
 * Shared source that emits one null item to each subscriber and then completes at once. Paired
 * with observeOn, it runs a single action on a chosen scheduler.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import rx.Observable;
import rx.Subscriber;

final class NullResultOnSubscribe implements Observable.OnSubscribe<Object> {
    private static final NullResultOnSubscribe INSTANCE = new NullResultOnSubscribe();

    private NullResultOnSubscribe() {

    }

    public static Observable.OnSubscribe<Object> getInstance() {
        return INSTANCE;
    }

    @Override public final void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(null);
        subscriber.onCompleted();
    }
}
