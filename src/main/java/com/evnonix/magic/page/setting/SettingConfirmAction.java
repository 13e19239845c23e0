/*
 * Wraps the settings activity as a confirm-dialog callback, so confirming the dialog runs the
 * activity's logout; the static factory hides the private constructor.
 */
package com.evnonix.magic.page.setting;

import com.evnonix.magic.view.dialog.ConfirmCallback;

final class SettingConfirmAction implements ConfirmCallback {

    private final SettingActivity activity;

    private SettingConfirmAction(SettingActivity activity) {
        this.activity = activity;
    }

    public static ConfirmCallback create(SettingActivity activity) {
        return new SettingConfirmAction(activity);
    }

    @Override
    public final void onConfirm() {
        activity.performLogout();
    }
}
