/*
 * Satisfies DataSource for screens with no data: load does nothing, so views are never notified.
 */
package com.evnonix.magic.common.data;

/**
 * A data source with nothing to load.
 */
public class DefaultPresenter extends DataSource {

    @Override
    public void load() {
    }
}
