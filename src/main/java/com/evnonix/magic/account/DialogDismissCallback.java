/*
 * Clears AccountManager's dialog reference when the expiry dialog closes, so showExpiredDialog can
 * open a new one on the next expiry.
 */
package com.evnonix.magic.account;

import com.evnonix.magic.view.dialog.DismissCallback;

final class DialogDismissCallback implements DismissCallback {

    private final AccountManager manager;

    private DialogDismissCallback(AccountManager manager) {
        this.manager = manager;
    }

    public static DismissCallback create(AccountManager manager) {
        return new DialogDismissCallback(manager);
    }

    @Override
    public void onDismiss() {
        manager.dialog = null;
    }

}
