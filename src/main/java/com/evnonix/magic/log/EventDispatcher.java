package com.evnonix.magic.log;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {

    private EventStore store;
    private EventReportHandler next;
    private boolean enabled = true;
    /**
     * How many of the oldest stored events the running report sends.
     */
    private int sending;

    /**
     * The sent events leave the store only after a successful report, so failed uploads keep their
     * events; events dispatched while the report ran stay for the next flush.
     */
    private EventReportHandler.ReportListener listener = new EventReportHandler.ReportListener() {
        @Override
        public final void onReportFinished() {
            List<Event> newer = new ArrayList<>(store.getEvents().subList(sending, store.getEvents().size()));
            store.clear();
            for (Event event : newer) {
                store.add(event);
            }
        }
    };

    public final void dispatch(Event event) {
        if (event == null) {
            return;
        }
        // While disabled, events are dropped, not stored.
        if (enabled) {
            store.add(event);
        }
    }

    public final void flush() {
        if (enabled) {
            if (next != null) {
                // A report still running ignores this call and keeps its own count.
                if (next.subscription == null) {
                    sending = store.getEvents().size();
                }
                next.report(store.getEvents());
            }
        }
    }

    public final void setStore(EventStore store) {
        this.store = store;
    }

    public final void setNext(EventReportHandler next) {
        // Setting the same handler again is skipped, so the listener is not detached and
        // reattached.
        if (this.next == next) {
            return;
        }
        if (this.next != null) {
            // Detached so a replaced handler no longer clears this store.
            this.next.setListener(null);
        }
        this.next = next;
        if (this.next != null) {
            this.next.setListener(listener);
        }
    }
}
