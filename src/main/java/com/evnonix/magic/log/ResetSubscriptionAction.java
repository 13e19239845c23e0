/*
 * Error callback for a report: it clears the subscription without notifying the listener, so the
 * store keeps its events for the next flush.
 */
package com.evnonix.magic.log;

import rx.functions.Action1;

final class ResetSubscriptionAction implements Action1 {

    private final EventReportHandler handler;


    private ResetSubscriptionAction(EventReportHandler handler) {
        this.handler = handler;
    }


    public static Action1 create(EventReportHandler handler) {
        return new ResetSubscriptionAction(handler);
    }


    @Override
    public final void call(Object o) {
        handler.subscription = null;
    }
}
