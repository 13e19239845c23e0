/*
 * Butter Knife view binder for PayOrderForWZView. bind finds nine views by resource id in the
 * source: the title, service name, price, car number, engine number, VIN, time, order code and pay
 * button. It casts each to its field's type and stores it in the target. unbind nulls those nine
 * fields again.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class PayOrderForWZView$$ViewBinder<T extends PayOrderForWZView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent, and the message carries the field description
   * passed in. castView converts the view to the field's declared type. A renamed id or changed
   * widget type therefore fails at bind time instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for each lookup between find and cast.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.tv_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_order_service_name, "field 'mTextViewServiceName'");
    target.mTextViewServiceName = finder.castView(view, R.id.tv_order_service_name, "field 'mTextViewServiceName'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'mTextViewPrice'");
    target.mTextViewPrice = finder.castView(view, R.id.tv_order_price, "field 'mTextViewPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_car_no, "field 'mTextViewCarNo'");
    target.mTextViewCarNo = finder.castView(view, R.id.tv_order_car_no, "field 'mTextViewCarNo'");
    view = finder.findRequiredView(source, R.id.tv_order_engine_no, "field 'mTextViewEngineNo'");
    target.mTextViewEngineNo = finder.castView(view, R.id.tv_order_engine_no, "field 'mTextViewEngineNo'");
    view = finder.findRequiredView(source, R.id.tv_order_vin, "field 'mTextViewVin'");
    target.mTextViewVin = finder.castView(view, R.id.tv_order_vin, "field 'mTextViewVin'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mTextViewTime'");
    target.mTextViewTime = finder.castView(view, R.id.tv_order_time, "field 'mTextViewTime'");
    view = finder.findRequiredView(source, R.id.tv_order_code, "field 'mTextViewOrderCode'");
    target.mTextViewOrderCode = finder.castView(view, R.id.tv_order_code, "field 'mTextViewOrderCode'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mButtonPay'");
    target.mButtonPay = finder.castView(view, R.id.btn_pay, "field 'mButtonPay'");
  }

  /**
   * Clears exactly the fields set in bind, in the same order, so the target drops its references
   * to the views.
   */
  @Override public void unbind(T target) {
    target.mTextViewTitle = null;
    target.mTextViewServiceName = null;
    target.mTextViewPrice = null;
    target.mTextViewCarNo = null;
    target.mTextViewEngineNo = null;
    target.mTextViewVin = null;
    target.mTextViewTime = null;
    target.mTextViewOrderCode = null;
    target.mButtonPay = null;
  }
}
