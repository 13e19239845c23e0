/*
 * Completion callback for a handler's report: it notifies the listener, which trims the sent
 * events from the dispatcher's store, then clears the subscription so the next report can start.
 */
package com.evnonix.magic.log;

import rx.functions.Action0;

final class CompleteAction implements Action0 {

    private final EventReportHandler handler;


    private CompleteAction(EventReportHandler eventReportHandler) {
        handler = eventReportHandler;
    }


    public static Action0 create(EventReportHandler eventReportHandler) {
        return new CompleteAction(eventReportHandler);
    }


    @Override
    public final void call() {
        if (handler.listener != null) {
            handler.listener.onReportFinished();
        }
        handler.subscription = null;
    }
}
