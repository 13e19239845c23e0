/*
 * On click closes the dialog when the dismiss flag is set and then runs the optional callback;
 * DialogUtils uses it for the right-hand button of the custom view dialog.
 */
package com.evnonix.magic.view.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * 将 ConfirmDialog 的按钮监听者独立出来. 带有是否在点击的时候立刻关闭 Dialog 的标记.
 */
final class FlaggedClickListener implements View.OnClickListener {

    /**
     * Set to true by the only constructor, so every click closes the dialog.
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
            // Skipped when no callback was passed, leaving the click as a plain close.
            callback.onConfirm();
        }
    }

    private FlaggedClickListener(AlertDialog dialog, ConfirmCallback callback) {
        this.dismissOnClick = true;
        this.dialog = dialog;
        this.callback = callback;
    }

    public static View.OnClickListener create(AlertDialog dialog, ConfirmCallback callback) {
        return new FlaggedClickListener(dialog, callback);
    }

}
