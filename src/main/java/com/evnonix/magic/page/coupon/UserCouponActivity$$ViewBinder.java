/*
 * Binds UserCouponActivity's three view fields. bind looks up each view by id in the source,
 * requires that view to exist, and casts it to the field's declared type. unbind sets the same
 * three fields back to null so the activity stops holding the views.
 */
package com.evnonix.magic.page.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class UserCouponActivity$$ViewBinder<T extends UserCouponActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is the label that appears in the error raised when the
        // required id is missing from the layout.
        view = finder.findRequiredView(source, R.id.ll_coupon_state_container, "field 'mLinearLayoutCoupon'");
        target.mLinearLayoutCoupon = finder.castView(view, R.id.ll_coupon_state_container, "field 'mLinearLayoutCoupon'");
        view = finder.findRequiredView(source, R.id.et_change_coupon, "field 'mEditTextChangeCoupon'");
        target.mEditTextChangeCoupon = finder.castView(view, R.id.et_change_coupon, "field 'mEditTextChangeCoupon'");
        view = finder.findRequiredView(source, R.id.btn_change_coupon, "field 'mTextViewChangeCoupon'");
        target.mTextViewChangeCoupon = finder.castView(view, R.id.btn_change_coupon, "field 'mTextViewChangeCoupon'");
    }

    @Override public void unbind(T target) {
        target.mLinearLayoutCoupon = null;
        target.mEditTextChangeCoupon = null;
        target.mTextViewChangeCoupon = null;
    }
}
