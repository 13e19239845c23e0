/*
 * Turns a batch of events into an observable. When subscribed, it sends each event to TCAgent,
 * then emits one item and completes, or fails with the caught error. Nothing is sent until a
 * subscriber arrives, and every subscription sends the whole batch again.
 */
package com.evnonix.magic.log;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Passes each event to TCAgent. It has no network call of its own to wait on.
 */
public final class TalkingDataReportHandler extends EventReportHandler {

    public TalkingDataReportHandler(Context context) {
        super(context);
    }

    @Override
    protected final Observable buildObservable(final List<Event> events) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object subscriber) {
                // The raw OnSubscribe receives an Object, so the cast is needed to call the
                // Subscriber methods.
                Subscriber<? super Object> ss = (Subscriber) subscriber;
                // If the subscriber has already unsubscribed, nothing is logged and nothing is
                // emitted.
                if (!ss.isUnsubscribed()) {
                    try {
                        if (events != null && events.size() > 0) {
                            for (Event e : events) {
                                // Each event goes with its name and params; the label argument is
                                // always null.
                                TCAgent.onEvent(context, e.name, null, e.params);
                            }
                        }
                        // A single null item, then completion. An empty or null list still
                        // completes, which lets the store be cleared.
                        ss.onNext(null);
                        ss.onCompleted();
                    } catch (Throwable t) {
                        // Any failure is passed on as onError, so the merged report keeps the
                        // stored events.
                        ss.onError(t);
                    }
                }
            }
        });
    }

}
