/*
 * Delayed step that reports to the StartupCallback the config cached at launch, together with
 * whether the startup image finished loading.
 */
package com.evnonix.magic.page.welcome;

import com.evnonix.magic.api.SysApi;

final class StartupTask implements Runnable {

    private final StartupPresenter presenter;
    private final StartupPresenter.StartupCallback callback;
    private final SysApi.StartupResult result;

    private StartupTask(final StartupPresenter presenter, final StartupPresenter.StartupCallback callback, final SysApi.StartupResult result) {
        this.presenter = presenter;
        this.callback = callback;
        this.result = result;
    }

    public static Runnable create(StartupPresenter presenter, StartupPresenter.StartupCallback callback, SysApi.StartupResult result) {
        return new StartupTask(presenter, callback, result);
    }

    @Override
    public final void run() {
        // imageLoaded is read here at the end of the wait, not when the task was created, so a
        // load that finishes before now counts.
        this.callback.onStartupResult(result, presenter.imageLoaded);
    }
}
