/*
 * Wires BookingOrderView's fields to views inside source. Each required id is looked up, cast to
 * the field's type and stored, and the quoted text names the field in the error raised when a view
 * is missing or of the wrong type. The phone view also gets a click listener that calls
 * callAdvisorMobile. unbind clears the same fields so the target stops referencing its views.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class BookingOrderView$$ViewBinder<T extends BookingOrderView> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listener below captures it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused for every lookup; only the phone lookup's view is used further,
    // for setOnClickListener.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.tv_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_order_service_name, "field 'mTextViewServiceName'");
    target.mTextViewServiceName = finder.castView(view, R.id.tv_order_service_name, "field 'mTextViewServiceName'");
    view = finder.findRequiredView(source, R.id.tv_order_advisor, "field 'mTextViewAdvisor'");
    target.mTextViewAdvisor = finder.castView(view, R.id.tv_order_advisor, "field 'mTextViewAdvisor'");
    view = finder.findRequiredView(source, R.id.tv_order_take_car_address, "field 'mTextViewTakeCarAddress'");
    target.mTextViewTakeCarAddress = finder.castView(view, R.id.tv_order_take_car_address, "field 'mTextViewTakeCarAddress'");
    view = finder.findRequiredView(source, R.id.tv_order_take_car_time, "field 'mTextViewTakeCarTime'");
    target.mTextViewTakeCarTime = finder.castView(view, R.id.tv_order_take_car_time, "field 'mTextViewTakeCarTime'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mTextViewTime'");
    target.mTextViewTime = finder.castView(view, R.id.tv_order_time, "field 'mTextViewTime'");
    view = finder.findRequiredView(source, R.id.tv_order_code, "field 'mTextViewOrderCode'");
    target.mTextViewOrderCode = finder.castView(view, R.id.tv_order_code, "field 'mTextViewOrderCode'");
    view = finder.findRequiredView(source, R.id.tv_order_service, "field 'mTextViewService'");
    target.mTextViewService = finder.castView(view, R.id.tv_order_service, "field 'mTextViewService'");
    view = finder.findRequiredView(source, R.id.tv_order_subsidy_content, "field 'mTextViewSubsidyContent'");
    target.mTextViewSubsidyContent = finder.castView(view, R.id.tv_order_subsidy_content, "field 'mTextViewSubsidyContent'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'mTextViewPrice'");
    target.mTextViewPrice = finder.castView(view, R.id.tv_order_price, "field 'mTextViewPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_service_actual, "field 'mTextViewServiceActual'");
    target.mTextViewServiceActual = finder.castView(view, R.id.tv_order_service_actual, "field 'mTextViewServiceActual'");
    // The description names both the field and the click method, since this one view serves both.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTextViewPhone' and method 'callAdvisorMobile'");
    target.mTextViewPhone = finder.castView(view, R.id.tv_phone, "field 'mTextViewPhone'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap gives one
    // callAdvisorMobile call rather than two call dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.callAdvisorMobile();
      }
    });
    // mv_booking_order is cast to MaintainView, so the layout must hold that type under this id or
    // binding fails here.
    view = finder.findRequiredView(source, R.id.mv_booking_order, "field 'mMaintainView'");
    target.mMaintainView = finder.castView(view, R.id.mv_booking_order, "field 'mMaintainView'");
  }

  /**
   * Only fields are cleared; the click listener stays attached to the phone view and still holds
   * target.
   */
  @Override public void unbind(T target) {
    target.mTextViewTitle = null;
    target.mTextViewServiceName = null;
    target.mTextViewAdvisor = null;
    target.mTextViewTakeCarAddress = null;
    target.mTextViewTakeCarTime = null;
    target.mTextViewTime = null;
    target.mTextViewOrderCode = null;
    target.mTextViewService = null;
    target.mTextViewSubsidyContent = null;
    target.mTextViewPrice = null;
    target.mTextViewServiceActual = null;
    target.mTextViewPhone = null;
    target.mMaintainView = null;
  }
}
