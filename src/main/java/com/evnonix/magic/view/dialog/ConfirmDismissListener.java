package com.evnonix.magic.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnDismissListener {

    private final DismissCallback callback;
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
     * 构造方法，初始化一下内置的 Callback 和 Dialog.
     */
    private ConfirmDismissListener(DismissCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    /**
     * 静态方法，用来生成这个 OnDismissListener 对象。
     * 
     * @param callback
     *            DismissCallback, 重写的回调方法
     * @param dialog
     *            AlertDialog, 通过创建 Dialog 的方法传入.
     * @return OnDismissListener, 返回可以构造的 Dismiss Listener
     */
    public static DialogInterface.OnDismissListener create(DismissCallback callback, AlertDialog dialog) {
        // Used by confirm dialogs; it runs after either button, since both dismiss.
        return new ConfirmDismissListener(callback, dialog);
    }

}
