/*
 * Shared confirm callback for the optional-update dialog; confirming starts the upgrade service,
 * which itself checks that the stored result offers a download URL.
 */
package com.evnonix.magic.app.upgrade;

import com.evnonix.magic.view.dialog.ConfirmCallback;

final class UpgradeConfirmAction implements ConfirmCallback {
    private static final UpgradeConfirmAction INSTANCE = new UpgradeConfirmAction();

    private UpgradeConfirmAction() {
    }

    public static ConfirmCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onConfirm() {
        UpdateManager.getInstance().startUpgradeService();
    }
}
