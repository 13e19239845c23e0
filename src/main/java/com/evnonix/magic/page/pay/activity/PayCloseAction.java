package com.evnonix.magic.page.pay.activity;

import rx.functions.Action1;

/**
 * Hides the loading indicator, then hands control back to the owning activity.
 */
final class PayCloseAction implements Action1 {
    private final PayActivity$1 owner;

    private PayCloseAction(PayActivity$1 payactivity_1) {
        owner = payactivity_1;
    }

    public static Action1 create(PayActivity$1 payactivity_1) {
        return new PayCloseAction(payactivity_1);
    }

    /**
     * The emitted value is ignored, and loading is always dismissed before the activity call.
     */
    @Override
    public final void call(Object obj) {
        owner.activity.dismissLoading();
        PayActivity.access$3200(owner.activity);
    }
}
