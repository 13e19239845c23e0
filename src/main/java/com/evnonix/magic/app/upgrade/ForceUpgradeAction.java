/*
 * Shared confirm callback for the forced-update dialog; confirming asks the UpdateManager
 * singleton to start the upgrade service with its stored result.
 */
package com.evnonix.magic.app.upgrade;

import com.evnonix.magic.view.dialog.ConfirmCallback;

final class ForceUpgradeAction implements ConfirmCallback {
    private static final ForceUpgradeAction INSTANCE = new ForceUpgradeAction();

    private ForceUpgradeAction() {
    }

    public static ConfirmCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onConfirm() {
        UpdateManager.getInstance().startUpgradeService();
    }
}
