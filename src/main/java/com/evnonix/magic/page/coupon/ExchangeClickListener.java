/*
 * Handles taps on the coupon exchange button. It reads the code typed into the activity's edit
 * text and shows a prompt toast if nothing is left after trimming. Otherwise it calls the exchange
 * API and sends the result to ExchangeResponseAction and any error to ExchangeErrorAction.
 */
package com.evnonix.magic.page.coupon;

import android.text.TextUtils;
import android.view.View;

import com.evnonix.magic.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

final class ExchangeClickListener implements View.OnClickListener {
    private final UserCouponActivity activity;

    private ExchangeClickListener(UserCouponActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserCouponActivity activity) {
        return new ExchangeClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        // Trimming makes input that is only whitespace count as empty, so it gets the prompt
        // instead of a request.
        String code = activity.mEditTextChangeCoupon.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(activity, "请输入优惠券兑换码");
        } else {
            // The subscription is registered with the activity, and observeOn moves both callbacks
            // to the main thread so they can show toasts and change views.
            activity.addSubscription(activity.api.exchangeCoupon(code).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ExchangeResponseAction.create(activity), ExchangeErrorAction.create(activity)));
        }
    }
}
