package com.evnonix.magic.view.dialog;

/**
 * Dialog 的 Dismiss 回调方法.
 */
public interface DismissCallback {
    /**
     * 当对话框消失的时候，会回调回这个方法。
     */
    void onDismiss();
}
