/*
 * Shared base for the payment adapters. load validates the data and, if the data passes, hands it
 * to the subclass's startPay; otherwise it reports a parameter error. The notify methods forward
 * to the stored listener and do nothing when it is null.
 */
package com.evnonix.magic.page.pay.adapter;

import android.content.Context;

import com.evnonix.magic.page.pay.intf.PayContract;

public abstract class PayAdapter<T> implements PayContract<T> {
    // 把所有的共享的内容, 都提取出来
    protected PayContract.Listener listener;
    protected Context context;

    public PayAdapter(Context context) {
        this.context = context;
    }

    protected final void notifySuccess() {
        if (this.listener != null) {
            this.listener.onSuccess();
        }
    }

    protected final void notifyFailure(String message) {
        if (this.listener != null) {
            this.listener.onError(message);
        }
    }

    protected boolean validate(T data) {
        return data != null;
    }

    protected abstract void startPay(T data);

    @Override
    public final void load(T data, PayContract.Listener l) {
        // The listener is stored before validation, so even the parameter error reaches this
        // call's listener.
        this.listener = l;

        if (!validate(data)) {
            notifyFailure("支付参数为空错误");
        } else {
            // 到此处, 全部的都是合格的
            this.startPay(data);
        }
    }

    @Override
    public void reset() {}
}
