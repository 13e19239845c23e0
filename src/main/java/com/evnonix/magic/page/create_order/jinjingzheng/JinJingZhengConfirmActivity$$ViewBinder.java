/*
 * Wires the order confirmation screen's views into the activity. bind stores ten text views in
 * fields and attaches debounced click handlers to four views: the id-card text view, the car and
 * address containers, and the create-order button. The id-card view is the only one that is both a
 * field and a click target. The two containers and the button get a listener but no field, which
 * is why unbind clears only the ten text-view fields.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class JinJingZhengConfirmActivity$$ViewBinder<T extends JinJingZhengConfirmActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is a scratch variable reused for each lookup, so each listener must be set before
        // the next findRequiredView reassigns it.
        View view;
        // Each pair looks up a required view, failing with the quoted field name if the id is
        // absent, then casts it to the field's type.
        view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_price, "field 'mTextViewPrice'");
        target.mTextViewPrice = finder.castView(view, R.id.tv_jinjingzheng_confirm_price, "field 'mTextViewPrice'");
        view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_deliver_type, "field 'mTextViewDeliverType'");
        target.mTextViewDeliverType = finder.castView(view, R.id.tv_jinjingzheng_confirm_deliver_type, "field 'mTextViewDeliverType'");
        view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_time, "field 'mTextViewTime'");
        target.mTextViewTime = finder.castView(view, R.id.tv_jinjingzheng_confirm_time, "field 'mTextViewTime'");
        view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_address, "field 'mTextViewAddress'");
        target.mTextViewAddress = finder.castView(view, R.id.tv_jinjingzheng_confirm_address, "field 'mTextViewAddress'");
        view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_mobile, "field 'mTextViewMobile'");
        target.mTextViewMobile = finder.castView(view, R.id.tv_jinjingzheng_confirm_mobile, "field 'mTextViewMobile'");
        view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_name, "field 'mTextViewPersonName'");
        target.mTextViewPersonName = finder.castView(view, R.id.tv_jinjingzheng_confirm_name, "field 'mTextViewPersonName'");
        view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_car_number, "field 'mTextViewCarNumber'");
        target.mTextViewCarNumber = finder.castView(view, R.id.tv_jinjingzheng_confirm_car_number, "field 'mTextViewCarNumber'");
        view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_engine_number, "field 'mTextViewEngineNumber'");
        target.mTextViewEngineNumber = finder.castView(view, R.id.tv_jinjingzheng_confirm_engine_number, "field 'mTextViewEngineNumber'");
        view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_vin_code, "field 'mTextViewVinCode'");
        target.mTextViewVinCode = finder.castView(view, R.id.tv_jinjingzheng_confirm_vin_code, "field 'mTextViewVinCode'");
        // The description names both field and method because this one view is stored and also
        // receives the click listener below.
        view = finder.findRequiredView(source, R.id.tv_jinjingzheng_confirm_idcard, "field 'mTextViewIdCard' and method 'onIdCardEdit'");
        target.mTextViewIdCard = finder.castView(view, R.id.tv_jinjingzheng_confirm_idcard, "field 'mTextViewIdCard'");
        // The listener goes on the id-card view found just above; a click calls onIdCardEdit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onIdCardEdit();
            }
        });
        // The car container gets only a click handler, so its description names the method alone.
        view = finder.findRequiredView(source, R.id.ll_deliver_address_confirm_car_container, "method 'onCarInfoClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onCarInfoClick();
            }
        });
        // The address container is also click-only and calls onAddressClick.
        view = finder.findRequiredView(source, R.id.ll_deliver_address_confirm_address_container, "method 'onAddressClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onAddressClick();
            }
        });
        // Debouncing matters most on the create-order button, because each click that gets through
        // sends an order request.
        view = finder.findRequiredView(source, R.id.btn_create_order, "method 'onCreateOrderAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onCreateOrderAction();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The listeners stay on the views; only the stored references are dropped.
        target.mTextViewPrice = null;
        target.mTextViewDeliverType = null;
        target.mTextViewTime = null;
        target.mTextViewAddress = null;
        target.mTextViewMobile = null;
        target.mTextViewPersonName = null;
        target.mTextViewCarNumber = null;
        target.mTextViewEngineNumber = null;
        target.mTextViewVinCode = null;
        target.mTextViewIdCard = null;
    }

}
