/*
 * Before the real application starts, writes the manual host override so that the magic, common
 * and collect API hosts all point at the test server, as the app's configuration reads them.
 */
package com.evnonix.magic;

import com.evnonix.magic.app.AppConfig;
import com.evnonix.magic.utils.JsonUtils;

/**
 * The app as the tests start it (robolectric.properties): its manual host override already saved, as ConfigCache
 * stores it (a preferences file per class, the JSON under "content"), pointing at the backend stand-in, as the
 * developer settings screen leaves it for the next start. The app reads it on its first request, which may come
 * while it starts.
 */
public class TestTTYCApplication extends TTYCApplication {

    @Override
    public void onCreate() {
        AppConfig.HostManualConfigCache hosts = new AppConfig.HostManualConfigCache();
        hosts.magicApiHostUrl = AppTest.server.url();
        hosts.commonApiHostUrl = AppTest.server.url();
        hosts.collectApiHostUrl = AppTest.server.url();
        // commit writes synchronously, so the setting is saved before super.onCreate can issue a
        // request.
        getSharedPreferences(AppConfig.HostManualConfigCache.class.getName(), MODE_PRIVATE).edit()
                .putString("content", JsonUtils.gson.toJson(hosts)).commit();
        super.onCreate();
    }
}
