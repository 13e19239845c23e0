/*
 * Closes the dialog on click and does nothing else; DialogUtils uses it for the left-hand button
 * of the custom view dialog.
 */
package com.evnonix.magic.view.dialog;

import android.app.AlertDialog;
import android.view.View;

final class SingleClickListener implements View.OnClickListener {

    private final boolean dismissOnClick;
    private final AlertDialog dialog;
    private final ConfirmCallback callback;

    @Override
    public void onClick(View v) {
        // 获得是否关闭的 Flag, Dialog 和 回调方法.
        final boolean dismss = dismissOnClick;
        final AlertDialog dialog = this.dialog;
        final ConfirmCallback callback = this.callback;
        // 消失 Dialog
        if (dismss) {
            dialog.dismiss();
        }
        // 尝试执行一下可能会设置的 Confirm Callback.
        if (null != callback) {
            callback.onConfirm();
        }
    }

    /**
     * Sets the flag to true and the callback to null, so onClick always dismisses and never
     * reaches the callback branch.
     */
    private SingleClickListener(AlertDialog dialog) {
        this.dismissOnClick = true;
        this.dialog = dialog;
        this.callback = null;
    }

    public static View.OnClickListener create(AlertDialog dialog) {
        return new SingleClickListener(dialog);
    }

}
