/*
 * Lets a developer pick one of three fixed API host sets and persist it. onCreate builds the test,
 * slave and online HostManualConfigCache objects, then compares the current magic API host from
 * AppContainer against each to mark the active row. Each row tap passes its set to switchApiHost,
 * which copies the three URLs into the default ConfigCache entry, saves it, waits a second and
 * throws.
 */
package com.evnonix.magic.page.setting;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.app.AppConfig;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.cache.ConfigCache;

public class DevSettingActivity extends BaseActivity {
    /**
     * Fixed host sets built in onCreate; the click handlers read them, so they must be set before
     * any row tap.
     */
    private AppConfig.HostManualConfigCache testConfig;
    private AppConfig.HostManualConfigCache slaveConfig;
    private AppConfig.HostManualConfigCache onlineConfig;

    @Bind(R.id.iv_dev_setting_check_test)
    ImageView mImageViewTestApiCheck;

    @Bind(R.id.iv_dev_setting_check_slave)
    ImageView mImageViewSlaveApiCheck;

    @Bind(R.id.iv_dev_setting_check_online)
    ImageView mImageViewOnlineApiCheck;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("研发配置");

        setContentView(R.layout.activity_dev_setting);
        ButterKnife.bind(this);

        testConfig = new AppConfig.HostManualConfigCache();
        testConfig.magicApiHostUrl = "http://test.api.app.example/app";
        testConfig.commonApiHostUrl = "http://test.api.comm.app.example/app";
        // The test and slave sets carry an empty collect host; only the online set has one.
        testConfig.collectApiHostUrl = "";
        slaveConfig = new AppConfig.HostManualConfigCache();
        slaveConfig.magicApiHostUrl = "http://slave.api.app.example/app";
        slaveConfig.commonApiHostUrl = "http://slave.api.comm.app.example/app";
        slaveConfig.collectApiHostUrl = "";
        onlineConfig = new AppConfig.HostManualConfigCache();
        onlineConfig.magicApiHostUrl = "http://api.app.example/app";
        onlineConfig.commonApiHostUrl = "http://api.comm.app.example/app";
        onlineConfig.collectApiHostUrl = "http://collect.stats.example";

        // Only the magic API host decides the check mark, and the first match wins; if the current
        // host equals none of the three, no row is checked.
        if (AppContainer.getInstance().getAppConfig().getMagicApiHostUrl().equals(testConfig.magicApiHostUrl)) {
            mImageViewTestApiCheck.setImageResource(R.drawable.ic_check_checked);
        } else if (AppContainer.getInstance().getAppConfig().getMagicApiHostUrl().equals(slaveConfig.magicApiHostUrl)) {
            mImageViewSlaveApiCheck.setImageResource(R.drawable.ic_check_checked);
        } else if (AppContainer.getInstance().getAppConfig().getMagicApiHostUrl().equals(onlineConfig.magicApiHostUrl)) {
            mImageViewOnlineApiCheck.setImageResource(R.drawable.ic_check_checked);
        }
    }

    @OnClick(R.id.ll_dev_setting_api_test) void onTestApiEvnClick() {
        switchApiHost(testConfig);
    }

    @OnClick(R.id.ll_dev_setting_api_slave) void onSlaveApiEvnClick() {
        switchApiHost(slaveConfig);
    }

    @OnClick(R.id.ll_dev_setting_api_online) void onOnlineApiEvnClick() {
        switchApiHost(onlineConfig);
    }

    private static void switchApiHost(AppConfig.HostManualConfigCache hostConfig) {
        // Starts from the stored default cache object and overwrites all three host fields, so the
        // hosts from the previous selection are replaced before saving.
        AppConfig.HostManualConfigCache cache =
                ConfigCache.defaultConfig(AppConfig.HostManualConfigCache.class);
        assert cache != null;
        cache.magicApiHostUrl = hostConfig.magicApiHostUrl;
        cache.collectApiHostUrl = hostConfig.collectApiHostUrl;
        cache.commonApiHostUrl = hostConfig.commonApiHostUrl;
        ConfigCache.save(cache);

        // The one-second pause comes after the save and before the throw; an interrupt is only
        // printed, and the exception below is still thrown.
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Deliberately crash after saving the new hosts
        throw new UnsupportedOperationException("App config changed, i need crash ......");
    }
    
}
