/*
 * RxJava success handler for the update check; it stores the response on the manager before
 * notifying, so startUpgradeService can use it even when no listener is set.
 */
package com.evnonix.magic.app.upgrade;

import com.evnonix.magic.api.SysApi;

import rx.functions.Action1;

final class UpdateResultAction implements Action1 {
    private final UpdateManager manager;

    private UpdateResultAction(UpdateManager mgr) {
        manager = mgr;
    }

    public static Action1 create(UpdateManager mgr) {
        return new UpdateResultAction(mgr);
    }

    @Override
    public void call(Object updateObj) {
        manager.updateResult = (SysApi.UpdateResult) updateObj;
        if (manager.listener != null) {
            manager.listener.onUpdateResult(manager.updateResult);
        }
    }
}
