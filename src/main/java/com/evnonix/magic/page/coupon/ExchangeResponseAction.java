/*
 * Success callback for the coupon exchange request. A positive couponId counts as success: it
 * shows a toast, clears the code field and reloads the coupon list through refresh. A couponId of
 * zero or less shows a failure toast and leaves the typed code in place.
 */
package com.evnonix.magic.page.coupon;

import com.evnonix.magic.api.PayApi;
import com.evnonix.magic.utils.ToastUtils;

import rx.functions.Action1;

final class ExchangeResponseAction implements Action1 {
    private final UserCouponActivity activity;

    private ExchangeResponseAction(UserCouponActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UserCouponActivity activity) {
        return new ExchangeResponseAction(activity);
    }

    @Override
    public final void call(Object object) {
        PayApi.ExchangeCouponResponse response = (PayApi.ExchangeCouponResponse) object;
        if (response.couponId > 0) {
            ToastUtils.showToast(activity, "兑换成功");
            activity.mEditTextChangeCoupon.setText("");
            activity.refresh();
        } else {
            ToastUtils.showToast(activity, "兑换失败，数据返回为空");
        }
    }
}
