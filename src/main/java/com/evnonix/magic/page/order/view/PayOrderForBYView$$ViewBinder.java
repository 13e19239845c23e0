/*
 * Butter Knife view binder for PayOrderForBYView. bind looks up eight views by resource id in the
 * source, casts each to its field's type and stores it in the matching target field. unbind clears
 * the same eight fields.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class PayOrderForBYView$$ViewBinder<T extends PayOrderForBYView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the source, and the message names the field
   * it was meant for. castView converts the found view to the declared field type. Any id or type
   * change in the layout therefore shows up here as a failure at bind time, not later as a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup; it only carries each result from find to cast.
    View view;
    view = finder.findRequiredView(source, R.id.mv_pay_order, "field 'mMaintainView'");
    target.mMaintainView = finder.castView(view, R.id.mv_pay_order, "field 'mMaintainView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.tv_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_order_service_name, "field 'mTextViewServiceName'");
    target.mTextViewServiceName = finder.castView(view, R.id.tv_order_service_name, "field 'mTextViewServiceName'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'mTextViewPrice'");
    target.mTextViewPrice = finder.castView(view, R.id.tv_order_price, "field 'mTextViewPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_service, "field 'mTextViewService'");
    target.mTextViewService = finder.castView(view, R.id.tv_order_service, "field 'mTextViewService'");
    view = finder.findRequiredView(source, R.id.tv_order_subsidy_content, "field 'mTextViewSubsidyContent'");
    target.mTextViewSubsidyContent = finder.castView(view, R.id.tv_order_subsidy_content, "field 'mTextViewSubsidyContent'");
    view = finder.findRequiredView(source, R.id.tv_order_service_actual, "field 'mTextViewServiceActual'");
    target.mTextViewServiceActual = finder.castView(view, R.id.tv_order_service_actual, "field 'mTextViewServiceActual'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mButtonPay'");
    target.mButtonPay = finder.castView(view, R.id.btn_pay, "field 'mButtonPay'");
  }

  /**
   * Sets every field assigned in bind back to null so the target stops holding its views. The
   * views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.mMaintainView = null;
    target.mTextViewTitle = null;
    target.mTextViewServiceName = null;
    target.mTextViewPrice = null;
    target.mTextViewService = null;
    target.mTextViewSubsidyContent = null;
    target.mTextViewServiceActual = null;
    target.mButtonPay = null;
  }
}
