/*
 * Handles confirmation of the expiry dialog by logging out and reopening the home screen.
 */
package com.evnonix.magic.account;

import android.app.Activity;
import android.content.Intent;

import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.page.home.activity.HomeActivity;
import com.evnonix.magic.view.dialog.ConfirmCallback;

final class HomeRedirectCallback implements ConfirmCallback {

    private final Activity activity;

    private HomeRedirectCallback(Activity activity) {
        this.activity = activity;
    }

    public static ConfirmCallback create(Activity activity) {
        return new HomeRedirectCallback(activity);
    }

    @Override
    public void onConfirm() {
        AccountManager.getInstance().logout();
        Intent intent = new Intent(TTYCApplication.appContext, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the existing activities of the task, so Back
        // cannot return to pages of the logged-out user.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

}
