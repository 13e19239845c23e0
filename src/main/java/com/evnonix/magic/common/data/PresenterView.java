package com.evnonix.magic.common.data;

/**
 * A view that listens to a {@link DataSource}. All calls come on the main thread.
 */
public interface PresenterView {

    /**
     * A load has started.
     */
    void onModelLoaded(DataSource source);

    /**
     * A load has finished and its data has arrived.
     */
    void onModelChanged(DataSource source);

    /**
     * A load has failed.
     */
    void onModelError(DataSource source, Throwable e);
}
