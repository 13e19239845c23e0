/*
 * Error callback for the coupon exchange request: it casts the received object to Throwable and
 * passes it to the activity's handleError.
 */
package com.evnonix.magic.page.coupon;

import rx.functions.Action1;

final class ExchangeErrorAction implements Action1 {
    private final UserCouponActivity activity;

    private ExchangeErrorAction(UserCouponActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UserCouponActivity activity) {
        return new ExchangeErrorAction(activity);
    }

    @Override
    public final void call(Object object) {
        activity.handleError((Throwable) object);
    }
}
