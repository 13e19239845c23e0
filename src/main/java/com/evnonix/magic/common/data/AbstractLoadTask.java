/*
 * Loads one value through createObservable and keeps it for its views, with flags for the empty
 * state. load subscribes through DataSource. Each emitted item passes through onResult to
 * onLoaded. Completion sets finished, after which isEmpty is true only when the load emitted
 * nothing.
 */
package com.evnonix.magic.common.data;

import rx.Observable;

/**
 * A data source that loads one value from the observable given by {@link #createObservable()}.
 */
public abstract class AbstractLoadTask<T> extends DataSource {

    private T data;
    private boolean loaded;
    private boolean finished;
    private boolean found;

    protected abstract Observable<T> createObservable();

    /**
     * Starts a load, dropping a running one.
     */
    @Override
    public void load() {
        // Cleared on each load, so a load that completes without an item counts as empty even when
        // an earlier load found data.
        found = false;
        subscribe(createObservable(), false);
    }

    /**
     * Called on the main thread with the loaded value, before the views hear onModelChanged.
     * Overrides call super, which keeps the value.
     */
    protected void onLoaded(T data) {
        this.data = data;
        loaded = true;
    }

    /**
     * True when the task waits for its owner to call load(): it is empty, and so not loaded on
     * the first start, until then.
     */
    public boolean isEnabled() {
        return false;
    }

    public T getData() {
        return data;
    }

    /**
     * True once a value has arrived.
     */
    public boolean hasLoaded() {
        return loaded;
    }

    @Override
    public boolean isEmpty() {
        // Example: finished with no item and no error gives true; the same state while a reload
        // runs gives false.
        if (isLoading() || getError() != null) {
            return false;
        }
        if (!finished) {
            return isEnabled();
        }
        return !found;
    }

    @Override
    @SuppressWarnings("unchecked")
    void onResult(Object result) {
        found = true;
        onLoaded((T) result);
    }

    @Override
    void onFinished() {
        finished = true;
    }
}
