/*
 * Binds CreateBaoYangOrderActivity's six view fields and attaches click handlers for its three
 * actions. Each field view is looked up as required by id and cast to the field's type. The car
 * series container, the buy time container and the login button get debounced listeners that call
 * onChooseCarClick, onBuyTimeClick and onLoginAction on the target. unbind sets only the six
 * fields back to null and leaves the click listeners on their views.
 */
package com.evnonix.magic.page.create_order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class CreateBaoYangOrderActivity$$ViewBinder<T extends CreateBaoYangOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error that names the quoted field when the id is not found in the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_baoyang_car_miles_hint, "field 'mTextViewMilesHint'");
    target.mTextViewMilesHint = finder.castView(view, R.id.tv_baoyang_car_miles_hint, "field 'mTextViewMilesHint'");
    view = finder.findRequiredView(source, R.id.tv_baoyang_car_model, "field 'mTextViewCarModel'");
    target.mTextViewCarModel = finder.castView(view, R.id.tv_baoyang_car_model, "field 'mTextViewCarModel'");
    view = finder.findRequiredView(source, R.id.tv_baoyang_car_buy_time, "field 'mTextViewBuyTime'");
    target.mTextViewBuyTime = finder.castView(view, R.id.tv_baoyang_car_buy_time, "field 'mTextViewBuyTime'");
    view = finder.findRequiredView(source, R.id.tv_baoyang_car_miles, "field 'mEditTextMiles'");
    target.mEditTextMiles = finder.castView(view, R.id.tv_baoyang_car_miles, "field 'mEditTextMiles'");
    view = finder.findRequiredView(source, R.id.tv_baoyang_login_tip, "field 'mTextViewLoginTip'");
    target.mTextViewLoginTip = finder.castView(view, R.id.tv_baoyang_login_tip, "field 'mTextViewLoginTip'");
    view = finder.findRequiredView(source, R.id.login_view, "field 'mLoginView'");
    target.mLoginView = finder.castView(view, R.id.login_view, "field 'mLoginView'");
    // Views that only carry a click handler are looked up here but not stored in any field.
    view = finder.findRequiredView(source, R.id.ll_baoyang_car_series_container, "method 'onChooseCarClick'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap does not open the car picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseCarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_baoyang_car_buy_time_container, "method 'onBuyTimeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyTimeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLoginAction'");
    // The same debouncing stops a double tap on the login button from submitting the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginAction();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTextViewMilesHint = null;
    target.mTextViewCarModel = null;
    target.mTextViewBuyTime = null;
    target.mEditTextMiles = null;
    target.mTextViewLoginTip = null;
    target.mLoginView = null;
  }
}
