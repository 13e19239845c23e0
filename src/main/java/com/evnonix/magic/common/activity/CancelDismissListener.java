/*
 * Cancel listener for the loading dialog that clears the activity's package-private loadingDialog
 * field, so a later dismissLoading does not dismiss the already cancelled dialog.
 */
package com.evnonix.magic.common.activity;

import android.content.DialogInterface;

/**
 * A listener to drop the loading dialog while it is canceled.
 */
final class CancelDismissListener implements DialogInterface.OnCancelListener {

    private final BaseActivity activity;

    private CancelDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnCancelListener of(BaseActivity activity) {
        return new CancelDismissListener(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loadingDialog = null;
    }
}
