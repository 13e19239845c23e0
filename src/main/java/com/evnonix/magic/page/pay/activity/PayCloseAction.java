/*
 * Action run with any value that hides the PayActivity's loading indicator and then shows its
 * service-phone dialog, in that order.
 */
package com.evnonix.magic.page.pay.activity;

import rx.functions.Action1;

final class PayCloseAction implements Action1 {
    private final PayActivity activity;

    private PayCloseAction(PayActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PayActivity activity) {
        return new PayCloseAction(activity);
    }

    @Override
    public final void call(Object obj) {
        activity.dismissLoading();
        activity.showServicePhoneDialog();
    }
}
