package com.evnonix.magic.view.dialog;

/**
 * 点击按钮时的回调方法。
 */
public interface ConfirmCallback {
    /**
     * 点击动作之后的回调方法.
     */
    void onConfirm();
}
