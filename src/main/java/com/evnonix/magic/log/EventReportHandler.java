/*
 * Base class for upload handlers: report builds this handler's Observable, merges in the next
 * handler's if one is set, and subscribes with callbacks on the main thread. A non-null
 * subscription marks a report in flight; CompleteAction and ResetSubscriptionAction clear it.
 */
package com.evnonix.magic.log;

import android.content.Context;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class EventReportHandler {

    ReportListener listener;
    Subscription subscription;

    protected Context context;
    protected EventReportHandler next;

    public EventReportHandler(Context context) {
        this(context, null);
    }

    public EventReportHandler(Context context, EventReportHandler next) {
        this.context = context;
        this.next = next;
    }

    public final void setListener(ReportListener listener) {
        this.listener = listener;
    }

    public final void report(final List<Event> events) {
        // While a report runs, further calls are ignored.
        if (subscription == null) {
            Observable observable = buildObservable(events);
            if (next != null) {
                // Only the next handler's buildObservable is used; its own subscription and
                // listener are not touched, and an error from either source fails the merged
                // report.
                Observable nextObservable = next.buildObservable(events);
                observable = observable.mergeWith(nextObservable);
            }
            subscription = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            NoOpAction.instance(),
                            ResetSubscriptionAction.create(this),
                            CompleteAction.create(this));
        }
    }

    protected abstract Observable buildObservable(List<Event> events);

    public interface ReportListener {
        public void onReportFinished();
    }
}
