/*
 * Runs one background load at a time and relays its progress to a list of PresenterView listeners.
 * A subclass starts a load by passing an observable to subscribe, which cancels any earlier
 * subscription, marks the source loading and clears the error. Results come back on the main
 * thread through the hooks onResult, onFinished and onFailed. Each end of a load then calls a
 * notify method that reaches every view. Views read loading and error between these calls.
 */
package com.evnonix.magic.common.data;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A source of data that loads in the background and tells its registered views when a load starts,
 * when its data arrives and when it fails.
 */
public abstract class DataSource {

    /**
     * Views are told in registration order; the check in register keeps each view in the list
     * once.
     */
    private final List<PresenterView> views = new ArrayList<>();
    /**
     * Non-null only while a load runs; both end callbacks and cancel set it back to null.
     */
    private Subscription subscription;
    private boolean loading;
    private Throwable error;

    public void register(PresenterView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(PresenterView view) {
        views.remove(view);
    }

    /**
     * Stops any running load and drops all views.
     */
    public void release() {
        cancel();
        views.clear();
    }

    public abstract void load();

    /**
     * Stops the running load. The views are not told.
     */
    public void cancel() {
        // cancel leaves error alone, so a failure stays visible after a cancel.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * True only after a finished load that found nothing.
     */
    public boolean isEmpty() {
        return false;
    }

    /**
     * The error of the last load, null after a success and while loading.
     */
    public Throwable getError() {
        return error;
    }

    /**
     * Subscribes to the observable on the io scheduler and delivers on the main thread: the views
     * hear onModelLoaded now (unless quiet), then each item goes to onResult and, when the
     * observable ends, onFinished and onModelChanged run; an error goes to onFailed and
     * onModelError.
     */
    final <R> void subscribe(Observable<R> observable, boolean quiet) {
        // Cancelling first keeps a single subscription alive, so a superseded load stops
        // delivering.
        cancel();
        loading = true;
        error = null;
        if (!quiet) {
            // Told before subscribing, so onModelLoaded always comes before that load's results.
            notifyLoaded();
        }
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<R>() {
                    @Override
                    public void onNext(R result) {
                        onResult(result);
                    }

                    @Override
                    public void onCompleted() {
                        // State is reset before the hooks and views run, so a view that calls load
                        // from onModelChanged starts a fresh load instead of hitting a source that
                        // still reads as loading.
                        subscription = null;
                        loading = false;
                        onFinished();
                        notifyChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscription = null;
                        loading = false;
                        error = e;
                        onFailed(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * One item of the running load arrived.
     */
    void onResult(Object result) {
    }

    /**
     * The running load ended without error, before the views hear onModelChanged.
     */
    void onFinished() {
    }

    /**
     * The running load failed, before the views hear onModelError.
     */
    void onFailed(Throwable e) {
    }

    /**
     * A copy, so that a view may unregister while being called.
     */
    final List<PresenterView> getViews() {
        return new ArrayList<>(views);
    }

    final void notifyLoaded() {
        for (PresenterView view : getViews()) {
            view.onModelLoaded(this);
        }
    }

    final void notifyChanged() {
        for (PresenterView view : getViews()) {
            view.onModelChanged(this);
        }
    }

    final void notifyError(Throwable e) {
        for (PresenterView view : getViews()) {
            view.onModelError(this, e);
        }
    }
}
