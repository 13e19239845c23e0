/*
 * Supplies the event report URL and push keys from string resources. For the three API hosts, a
 * manually saved HostManualConfigCache takes priority over the resource values. Each host getter
 * reads the cache afresh on every call, so a newly saved override is returned from the next call.
 * A null or empty override falls back to the resource default.
 */
package com.evnonix.magic.app;

import android.content.Context;
import android.text.TextUtils;

import com.evnonix.magic.R;
import com.evnonix.magic.common.cache.ConfigCache;

import java.io.Serializable;

/**
 * @des 全局配置
 */
public class AppConfig {

    private Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    public final String getEventReportUrl() {
        return this.context.getResources().getString(R.string.event_report_url);
    }

    public final String getMipushAppKey() {
        return this.context.getResources().getString(R.string.mipush_app_key);
    }

    public final String getMipushAppId() {
        return this.context.getResources().getString(R.string.mipush_app_id);
    }

    /**
     * 优先使用手动配置的地址，否则使用资源中的默认地址
     */
    public final String getMagicApiHostUrl() {
        HostManualConfigCache config = ConfigCache.defaultConfig(HostManualConfigCache.class);
        // The assert is checked only when assertions are enabled. Without them, a null cache
        // throws NullPointerException on the field read below.
        assert config != null;
        return !TextUtils.isEmpty(config.magicApiHostUrl) ? config.magicApiHostUrl : this.context
                .getResources().getString(R.string.magic_api_host_url);
    }

    public final String getCommonApiHostUrl() {
        HostManualConfigCache config = ConfigCache.defaultConfig(HostManualConfigCache.class);
        assert config != null;
        return !TextUtils.isEmpty(config.commonApiHostUrl) ? config.commonApiHostUrl : this.context
                .getResources().getString(R.string.common_api_host_url);
    }

    /**
     * The collect (event report) host: the manual override when set, else the resource default.
     */
    public final String getEndpoint() {
        HostManualConfigCache config = ConfigCache.defaultConfig(HostManualConfigCache.class);
        assert config != null;
        // Unlike the other two hosts, the fallback goes through getEventReportUrl, so the collect
        // host defaults to the event report resource.
        return !TextUtils.isEmpty(config.collectApiHostUrl) ? config.collectApiHostUrl : getEventReportUrl();
    }

    /**
     * Serializable holder of optional host overrides, looked up through ConfigCache by class. Any
     * field left null or empty keeps the resource default.
     */
    public static class HostManualConfigCache implements Serializable {
        public String magicApiHostUrl;
        public String commonApiHostUrl;
        public String collectApiHostUrl;
    }
}
