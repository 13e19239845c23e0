/*
 * Wires NavigationView to its inflated layout: seven view fields are looked up and assigned, and
 * four rows get click listeners that call the matching handler. The user row is both a field and a
 * click target, while the order, coupon and more rows are only click targets. Unbind clears the
 * fields but leaves the listeners on the views.
 */
package com.evnonix.magic.page.home.view;

import android.view.View;

import com.evnonix.magic.R;

public class NavigationView$$ViewBinder<T extends NavigationView> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A required lookup fails with the quoted description when the id is missing, so every id
		// here must exist in the inflated layout.
		view = finder.findRequiredView(source, R.id.ll_user, "field 'mLayoutUser' and method 'onUserAction'");
		target.mLayoutUser = finder.castView(view, R.id.ll_user, "field 'mLayoutUser'");
		// A debounced listener drops a click that follows another too closely, so one tap runs the
		// handler once.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public final void doClick(android.view.View v) {
				target.onUserAction();
			}
		});
		view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTextViewUserName'");
		target.mTextViewUserName = finder.castView(view, R.id.tv_user_name, "field 'mTextViewUserName'");
		view = finder.findRequiredView(source, R.id.tv_user_mobile, "field 'mTextViewUserMobile'");
		target.mTextViewUserMobile = finder.castView(view, R.id.tv_user_mobile, "field 'mTextViewUserMobile'");
		view = finder.findRequiredView(source, R.id.iv_user_icon, "field 'mImageViewUserIcon'");
		target.mImageViewUserIcon = finder.castView(view, R.id.iv_user_icon, "field 'mImageViewUserIcon'");
		view = finder.findRequiredView(source, R.id.iv_navi_order_red_point, "field 'mImageViewOrderRedPoint'");
		target.mImageViewOrderRedPoint = finder.castView(view, R.id.iv_navi_order_red_point, "field 'mImageViewOrderRedPoint'");
		view = finder.findRequiredView(source, R.id.iv_navi_coupon_red_point, "field 'mImageViewCouponRedPoint'");
		target.mImageViewCouponRedPoint = finder.castView(view, R.id.iv_navi_coupon_red_point, "field 'mImageViewCouponRedPoint'");
		view = finder.findRequiredView(source, R.id.iv_navi_more_red_point, "field 'mImageViewMoreRedPoint'");
		target.mImageViewMoreRedPoint = finder.castView(view, R.id.iv_navi_more_red_point, "field 'mImageViewMoreRedPoint'");
		// These rows have no field, because only their click handlers are needed.
		view = finder.findRequiredView(source, R.id.ll_navi_order, "method 'navigateToOrder'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public final void doClick(android.view.View v) {
				target.navigateToOrder();
			}
		});
		view = finder.findRequiredView(source, R.id.ll_navi_coupon, "method 'navigateToCoupon'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public final void doClick(android.view.View v) {
				target.navigateToCoupon();
			}
		});
		view = finder.findRequiredView(source, R.id.ll_navi_more, "method 'navigateToMore'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public final void doClick(android.view.View v) {
				target.navigateToMore();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields lets the target drop its references to the inflated views.
		target.mLayoutUser = null;
		target.mTextViewUserName = null;
		target.mTextViewUserMobile = null;
		target.mImageViewUserIcon = null;
		target.mImageViewOrderRedPoint = null;
		target.mImageViewCouponRedPoint = null;
		target.mImageViewMoreRedPoint = null;
	}
}
