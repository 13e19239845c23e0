/*
 * Holds the app's SysApi.Config, starting from the locally cached copy and filling in built-in
 * defaults where it is missing. fetchConfig requests a fresh config. On success, ConfigSaveAction
 * persists it and swaps it into this manager on the main thread; errors go to NoopAction and are
 * dropped. The getters return the live config fields directly, so callers see whichever config is
 * current at call time.
 */
package com.evnonix.magic.app;

import android.text.TextUtils;

import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.common.cache.ConfigCache;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public final class ConfigManager {
    private static ConfigManager instance = null;
    /**
     * Package-private so ConfigSaveAction can replace it after a successful fetch.
     */
    SysApi.Config config;

    public static ConfigManager getInstance() {
        // Lazy singleton with no locking.
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private ConfigManager() {
        config = ConfigCache.defaultConfig(SysApi.Config.class);
        if (config == null) {
            config = new SysApi.Config();
        }

        // 如果本地缓存中没有，使用硬编码
        if (config.services == null || config.services.size() == 0) {
            config.services = new ArrayList<>();
            // Each link is a route path with a URL-encoded json_params query, which Router parses
            // back into intent extras. The one-argument URLEncoder.encode uses the platform
            // default charset.
            config.services.add(createService("进京证", "/order/jinjingzheng?json_params=" + URLEncoder.encode("{\"type\":5,\"title\":\"进京证\"}")));
            config.services.add(createService("违章", "/order/weizhang?json_params=" + URLEncoder.encode("{\"type\":4,\"title\":\"违章\"}")));
            config.services.add(createService("保养", "/order/baoyang?json_params=" + URLEncoder.encode("{\"type\":3,\"title\":\"保养\"}")));
            config.services.add(createService("贴膜", "/order/common?json_params=" + URLEncoder.encode("{\"type\":12,\"title\":\"贴膜\"}")));
            config.services.add(createService("车漆不够亮", "/order/common?json_params=" + URLEncoder.encode("{\"type\":10,\"title\":\"车漆不够亮\"} ")));
            config.services.add(createService("车里有点脏", "/order/common?json_params=" + URLEncoder.encode("{\"type\":7,\"title\":\"车里有点脏\"} ")));
            config.services.add(createService("车身有剐蹭", "/order/common?json_params=" + URLEncoder.encode("{\"type\":6,\"title\":\"车身有剐蹭\"} ")));
            config.services.add(createService("年检", "/order/common?json_params=" + URLEncoder.encode("{\"type\":8,\"title\":\"年检\"} ")));

            config.push_status = new HashMap<>();
            config.push_status.put("xiaomi", true);
            config.push_status.put("getui", true);
        }
        // A null or empty hotline gets the built-in number, whether the config came from the cache
        // or was built here.
        if (TextUtils.isEmpty(config.hotlines)) {
            config.hotlines = "4000000000";
        }
    }

    private static SysApi.Service createService(String name, String link) {
        SysApi.Service service = new SysApi.Service();
        service.name = name;
        service.link = link;
        return service;
    }

    // ****************** 硬性代码结束 *******************

    public final String getHotlines() {
        return this.config.hotlines;
    }

    public final SysApi.Config getConfig() {
        return this.config;
    }

    public final List<String> getBaiduAks() {
        return this.config.baidu_aks;
    }

    public final String getApiChannel() {
        return this.config.api_channel;
    }

    public final Map<String, Boolean> getPushStatus() {
        return this.config.push_status;
    }

    /**
     * The config is saved and replaced only when the request succeeds. A failed request leaves the
     * current config untouched, including the hard-coded defaults.
     */
    public final void fetchConfig() {
        AppContainer.getInstance().getRestAdapter().create(SysApi.class).getConfig().observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConfigSaveAction.create(this), NoopAction.get());
    }
}
