/*
 * Config callback that assigns the captured licence to the object ConfigCache supplies; that
 * object is cast to OrderEditInfoCache, so any other type throws ClassCastException.
 */
package com.evnonix.magic.page.create_order.licence;

import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.page.create_order.cache.OrderEditInfoCache;

final class LicenceCacheWriter implements ConfigCache.ConfigCallback {
    private final DrivingLicence licence;

    private LicenceCacheWriter(DrivingLicence licence) {
        this.licence = licence;
    }

    public static ConfigCache.ConfigCallback create(DrivingLicence licence) {
        return new LicenceCacheWriter(licence);
    }

    @Override
    public final void onConfigReady(Object config) {
        ((OrderEditInfoCache) config).licence = licence;
    }
}
