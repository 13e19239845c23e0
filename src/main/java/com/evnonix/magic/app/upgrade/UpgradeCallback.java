/*
 * UpdateListener that turns check results into UI on an activity held through a soft reference, so
 * the callback does not keep the activity alive. A forced update shows an alert whose confirm
 * starts the download and whose dismiss exits the app. An optional update shows a custom dialog
 * with the version and release notes, and no update shows a toast. Silent mode suppresses the
 * no-update toast and error handling, so a background check only interrupts the user when an
 * update exists.
 */
package com.evnonix.magic.app.upgrade;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.utils.ToastUtils;
import com.evnonix.magic.view.dialog.DialogUtils;

import java.lang.ref.SoftReference;

public final class UpgradeCallback implements UpdateListener {
    private SoftReference<BaseActivity> activityRef;
    private boolean silent;

    public UpgradeCallback(BaseActivity activity, boolean silent) {
        activityRef = new SoftReference<>(activity);
        this.silent = silent;
    }

    @Override
    public void onUpdateResult(SysApi.UpdateResult updateResult) {
        if (!isActivityAlive()) return;
        if (updateResult.force_update) {
            DialogUtils.showAlertDialog(activityRef.get(), "", "",
                    "", ForceUpgradeAction.getInstance(), ExitAppAction.getInstance());
        } else if (updateResult.update) {
            View dialogView = LayoutInflater.from(activityRef.get()).inflate(R.layout.dialog_upgrade, null);
            TextView title = ButterKnife.findById(dialogView, R.id.title);
            TextView message = ButterKnife.findById(dialogView, R.id.message);
            title.setText(String.format("检查到新版本%s", updateResult.release.version));
            message.setText(updateResult.release.content.replace("", "\n"));
            DialogUtils.showCustomViewDialog(activityRef.get(), dialogView, "", "",
                    UpgradeConfirmAction.getInstance());
        } else {
            if (!silent && isActivityAlive()) {
                ToastUtils.showToast(activityRef.get(), "当前已经是最新版本，无需更新");
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (!silent && isActivityAlive()) {
            activityRef.get().handleError(throwable);
        }
    }

    /**
     * False once the activity has been reclaimed or is finishing; each UI step checks this because
     * results arrive asynchronously.
     */
    private boolean isActivityAlive() {
        return activityRef.get() != null && !activityRef.get().isFinishing();
    }
}
