/*
 * Process-wide singleton that runs the update check and keeps its outcome. checkUpdate sends the
 * platform name and current version to SysApi and delivers the response on the main thread.
 * UpdateResultAction stores the response in updateResult, ErrorAction reports failures, and both
 * notify the listener set beforehand. startUpgradeService later reads that stored result, so it
 * does nothing until a check has succeeded.
 */
package com.evnonix.magic.app.upgrade;

import android.content.Intent;
import android.text.TextUtils;

import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.AppInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class UpdateManager {
    private static UpdateManager instance = null;
    UpdateListener listener = null;
    SysApi.UpdateResult updateResult = null;
    private Subscription subscription;

    private UpdateManager() {
    }

    public synchronized static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public UpdateManager setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void checkUpdate() {
        // Cancels a check still in flight, so only the latest request can store a result or call
        // the listener.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = AppContainer.getInstance().getRestAdapter()
                .create(SysApi.class)
                .checkUpdate("android", AppInfo.versionName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateResultAction.create(this), ErrorAction.create(this));
    }

    public void startUpgradeService() {
        boolean shouldUpgrade = false;
        // Starts the service only when an update or forced update is offered with a non-empty
        // download URL; otherwise the call is ignored.
        if (updateResult != null && (updateResult.update || updateResult.force_update) &&
                updateResult.release != null && !TextUtils.isEmpty(updateResult.release.url)){
            shouldUpgrade = true;
        }
        if (shouldUpgrade) {
            Intent serviceIntent = new Intent(TTYCApplication.appContext, UpgradeService.class);
            serviceIntent.putExtra("UpdateResult", updateResult);
            TTYCApplication.appContext.startService(serviceIntent);
        }
    }
}
