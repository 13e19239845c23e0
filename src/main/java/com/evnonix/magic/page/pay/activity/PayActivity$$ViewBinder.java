/*
 * Binds PayActivity's eight view fields to views found by id in the given source, and clears them
 * again on unbind. Each field is found with findRequiredView and then cast to the field's type
 * with castView.
 */
package com.evnonix.magic.page.pay.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

// Generated code from Butter Knife. Do not modify!
public class PayActivity$$ViewBinder<T extends com.evnonix.magic.page.pay.activity.PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the inflated layout, so every id bound here
    // must exist in the pay screen's layout.
    view = finder.findRequiredView(source, R.id.payway_linear_coupon, "field 'mLayoutCoupon'");
    target.mLayoutCoupon = finder.castView(view, R.id.payway_linear_coupon, "field 'mLayoutCoupon'");
    view = finder.findRequiredView(source, R.id.payway_price, "field 'mTextViewPrice'");
    target.mTextViewPrice = finder.castView(view, R.id.payway_price, "field 'mTextViewPrice'");
    view = finder.findRequiredView(source, R.id.payway_coupon, "field 'mTextViewCoupon'");
    target.mTextViewCoupon = finder.castView(view, R.id.payway_coupon, "field 'mTextViewCoupon'");
    view = finder.findRequiredView(source, R.id.payway_needpay, "field 'mTextViewNeedPay'");
    target.mTextViewNeedPay = finder.castView(view, R.id.payway_needpay, "field 'mTextViewNeedPay'");
    view = finder.findRequiredView(source, R.id.payway_coupon_hint, "field 'mTextViewCouponHint'");
    target.mTextViewCouponHint = finder.castView(view, R.id.payway_coupon_hint, "field 'mTextViewCouponHint'");
    view = finder.findRequiredView(source, R.id.payway_coupon_arrow, "field 'mImageViewCouponArrow'");
    target.mImageViewCouponArrow = finder.castView(view, R.id.payway_coupon_arrow, "field 'mImageViewCouponArrow'");
    view = finder.findRequiredView(source, R.id.payway_view, "field 'mPayWayView'");
    target.mPayWayView = finder.castView(view, R.id.payway_view, "field 'mPayWayView'");
    view = finder.findRequiredView(source, R.id.pay_button, "field 'mButtonPay'");
    target.mButtonPay = finder.castView(view, R.id.pay_button, "field 'mButtonPay'");
  }

  /**
   * Nulling the fields drops the references to the views, so the activity no longer holds them
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLayoutCoupon = null;
    target.mTextViewPrice = null;
    target.mTextViewCoupon = null;
    target.mTextViewNeedPay = null;
    target.mTextViewCouponHint = null;
    target.mImageViewCouponArrow = null;
    target.mPayWayView = null;
    target.mButtonPay = null;
  }
}
