/*
 * Handles a button click by closing the dialog and then running the optional ConfirmCallback;
 * DialogUtils sets it on the right-hand button of the confirm dialog.
 */
package com.evnonix.magic.view.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * 将 AlertDialog 的按钮监听者独立出来.
 */
final class ConfirmClickListener implements View.OnClickListener {

    /**
     * Always true, as the only constructor sets it.
     */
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
            // With a null callback the click only closes the dialog.
            callback.onConfirm();
        }
    }

    private ConfirmClickListener(AlertDialog dialog, ConfirmCallback callback) {
        this.dismissOnClick = true;
        this.dialog = dialog;
        this.callback = callback;
    }

    public static View.OnClickListener create(AlertDialog dialog, ConfirmCallback callback) {
        return new ConfirmClickListener(dialog, callback);
    }

}
