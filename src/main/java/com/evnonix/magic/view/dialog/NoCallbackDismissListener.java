/*
 * Dismiss listener for the custom view dialog that runs no callback when the dialog closes.
 */
package com.evnonix.magic.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class NoCallbackDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Fixed at null, so onDismiss finds no callback and returns without doing anything.
     */
    private final DismissCallback callback = null;
    private final AlertDialog dialog;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 获得 Callback.
        final DismissCallback callback = this.callback;
        // 尝试执行一下可能会设置的 Dismiss Callback.
        if (null != callback) {
            callback.onDismiss();
        }
    }

    /**
     * 构造方法，初始化一下内置的 Dialog.
     */
    private NoCallbackDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 静态方法，用来生成这个 OnDismissListener 对象。
     * 
     * @return OnDismissListener, 返回可以构造的 Dismiss Listener
     */
    public static DialogInterface.OnDismissListener create(AlertDialog dialog) {
        // Needs only the dialog, because no DismissCallback can be supplied.
        return new NoCallbackDismissListener(dialog);
    }

}
