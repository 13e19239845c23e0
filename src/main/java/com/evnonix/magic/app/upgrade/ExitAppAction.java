/*
 * Shared dismiss callback: dismissing the dialog it is attached to ends the whole process with
 * System.exit(0), so the app cannot continue.
 */
package com.evnonix.magic.app.upgrade;

import com.evnonix.magic.view.dialog.DismissCallback;

final class ExitAppAction implements DismissCallback {
    private static final ExitAppAction INSTANCE = new ExitAppAction();

    private ExitAppAction() {
    }

    public static DismissCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onDismiss() {
        System.exit(0);
    }
}
