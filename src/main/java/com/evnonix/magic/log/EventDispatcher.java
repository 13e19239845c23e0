package com.evnonix.magic.log;

public final class EventDispatcher {

    private EventStore store;
    private EventReportHandler next;
    private boolean enabled = true;

    /**
     * The store is cleared only after a successful report, so failed uploads keep their events.
     */
    private EventReportHandler.ReportListener listener = new EventReportHandler.ReportListener() {
        @Override
        public final void onReportFinished() {
            store.clear();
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
