/*
 * Runs the deferred part of splash startup: it starts hot patch loading, location tracking, a
 * config fetch and a log flush, then starts the startup image step with a one-second wait whose
 * outcome goes to the activity through StartupCallbackAdapter.
 */
package com.evnonix.magic.page.welcome;

import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.utils.hotpatch.HotPatchManager;
import com.evnonix.magic.utils.position.LocationTracker;

final class LaunchDelayTask implements Runnable {
    private final WelcomeActivity activity;

    private LaunchDelayTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(WelcomeActivity activity) {
        return new LaunchDelayTask(activity);
    }

    @Override
    public final void run() {
        HotPatchManager.getInstance().loadHotPatch();
        LocationTracker.getInstance().startLocating();

        ConfigManager.getInstance().fetchConfig();
        Analytics.flush(); // 刷新一次日志

        StartupPresenter presenter = new StartupPresenter();
        // Must come before loadStartupImage, which reads the delay when it posts the result task.
        presenter.shortenDelay();
        presenter.loadStartupImage(activity.startupImage, StartupCallbackAdapter.create(activity));
    }
}
