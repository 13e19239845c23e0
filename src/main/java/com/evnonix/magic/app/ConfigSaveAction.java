/*
 * Success callback for ConfigManager.fetchConfig. It persists the received config through
 * ConfigCache, then makes it the manager's current config.
 */
package com.evnonix.magic.app;

import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.common.cache.ConfigCache;

import rx.functions.Action1;

final class ConfigSaveAction implements Action1 {

    private final ConfigManager manager;

    private ConfigSaveAction(ConfigManager manager) {
        this.manager = manager;
    }

    public static Action1 create(ConfigManager manager) {
        return new ConfigSaveAction(manager);
    }

    @Override
    public final void call(Object result) {
        // The raw Action1 receives an Object, so a result of any other type throws
        // ClassCastException.
        SysApi.Config config = (SysApi.Config) result;
        ConfigCache.save(config);
        this.manager.config = config;
    }
}
