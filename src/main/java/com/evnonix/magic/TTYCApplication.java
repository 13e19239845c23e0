/*
 * Sets up the app for the whole process. onCreate first looks up the current process name, and
 * only in the main process does it record the instance and initialise crash reporting, analytics,
 * the map SDK, the image loader, server time sync, app info, config, the distribution channel and
 * the app container. The work is split into two try blocks, so a failure in the first still lets
 * the second run, but any exception skips the rest of its own block. A registered receiver reports
 * app activity on a foreground broadcast, and configuration changes refresh display info.
 */
package com.evnonix.magic;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.app.RxErrorHandler;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.utils.NetworkUtils;
import com.evnonix.magic.utils.ServerTimeSync;

import io.fabric.sdk.android.Fabric;

public class TTYCApplication extends Application {

    /**
     * Set only in the main process, so getInstance returns null in any other process of the app.
     */
    private static TTYCApplication instance = null;

    /**
     * Assigned before the process check, so unlike instance it is available in every process.
     */
    public static Context appContext;


    public static TTYCApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        // Finds this process's name by matching its pid; if no entry matches, processName stays
        // null and the check below returns early.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        // Only the main process runs the initialisation below
        if(TextUtils.isEmpty(processName)||!processName.equalsIgnoreCase(getPackageName()))
            return;
        instance = this;
        // Crash回报
        try {
            Fabric.with(this, new Crashlytics());
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
            TCAgent.init(this);
            // Uncaught exceptions are left to the crash reporters set up above.
            TCAgent.setReportUncaughtExceptions(false);

            RxErrorHandler.install();

            SDKInitializer.initialize(this);

            // Keeps one cached size per image URI in memory, names disk cache files by MD5 hash,
            // and serves the most recently queued request first.
            ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(this).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(imageLoaderConfig);

            ServerTimeSync.sync(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppInfo.init(this);
            ConfigManager.getInstance();
            try {
                // Any exception other than NameNotFoundException from this lookup reaches the
                // outer catch, skipping the container, receiver and TalkingData setup below.
                ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                // If the key is absent, getString returns null and the channel is set to null.
                String channel = appInfo.metaData.getString("TD_CHANNEL_ID");
                NetworkUtils.setChannel(channel);
            } catch (PackageManager.NameNotFoundException e) {
                e.getMessage();
            }

            // Must run after the channel is set, because TalkingDataAppCpa.init below reads it
            // through NetworkUtils.getChannel().
            AppContainer.getInstance().init(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("APP_ENTER_FOREGROUND_BROADCAST");
            // The receiver stays registered for the life of the application object, and only
            // broadcasts with exactly this action string reach it.
            registerReceiver(foregroundReceiver, intentFilter);
            TalkingDataAppCpa.init(this, "YOUR_TALKINGDATA_APP_ID", NetworkUtils.getChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each foreground broadcast records an app-active event through Analytics.
     */
    private BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Analytics.appActive();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes display-dependent info when the configuration changes, for example on
        // rotation.
        AppInfo.initDisplay(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded during initialisation.
        MultiDex.install(this);
    }
}
