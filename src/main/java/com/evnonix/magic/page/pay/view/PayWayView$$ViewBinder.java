/*
 * Binds PayWayView's twelve view fields for ButterKnife, which reaches this class by name when
 * PayWayView.init calls ButterKnife.bind. bind looks up each view by resource id in the source,
 * requires it to exist, casts it to the field's type and assigns it. For each of three payment
 * methods it binds a container layout, an icon, a radio button and a text view. unbind clears the
 * same twelve fields. Binding has to finish before PayWayView touches any of them.
 */
package com.evnonix.magic.page.pay.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class PayWayView$$ViewBinder<T extends PayWayView> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error if an id is missing from the inflated layout, so
     * removing one of these ids from the layout breaks binding instead of leaving a null field.
     * The quoted field name is what appears in that error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pay_way_layout_umpay, "field 'mLayoutUmpay'");
        // castView checks the found view against the field's declared type, so changing the widget
        // kind behind an id fails here.
        target.mLayoutUmpay = finder.castView(view, R.id.pay_way_layout_umpay, "field 'mLayoutUmpay'");
        view = finder.findRequiredView(source, R.id.pay_way_layout_alipay, "field 'mLayoutAlipay'");
        target.mLayoutAlipay = finder.castView(view, R.id.pay_way_layout_alipay, "field 'mLayoutAlipay'");
        view = finder.findRequiredView(source, R.id.pay_way_layout_weixin, "field 'mLayoutWeixin'");
        target.mLayoutWeixin = finder.castView(view, R.id.pay_way_layout_weixin, "field 'mLayoutWeixin'");
        view = finder.findRequiredView(source, R.id.pay_way_icon_umpay, "field 'mImageUmpay'");
        target.mImageUmpay = finder.castView(view, R.id.pay_way_icon_umpay, "field 'mImageUmpay'");
        view = finder.findRequiredView(source, R.id.pay_way_icon_alipay, "field 'mImageAlipay'");
        target.mImageAlipay = finder.castView(view, R.id.pay_way_icon_alipay, "field 'mImageAlipay'");
        view = finder.findRequiredView(source, R.id.pay_way_icon_weixin, "field 'mImageWeixin'");
        target.mImageWeixin = finder.castView(view, R.id.pay_way_icon_weixin, "field 'mImageWeixin'");
        view = finder.findRequiredView(source, R.id.pay_way_radio_umpay, "field 'mRadioUmpay'");
        target.mRadioUmpay = finder.castView(view, R.id.pay_way_radio_umpay, "field 'mRadioUmpay'");
        view = finder.findRequiredView(source, R.id.pay_way_radio_alipay, "field 'mRadioAlipay'");
        target.mRadioAlipay = finder.castView(view, R.id.pay_way_radio_alipay, "field 'mRadioAlipay'");
        view = finder.findRequiredView(source, R.id.pay_way_radio_weixin, "field 'mRadioWeixin'");
        target.mRadioWeixin = finder.castView(view, R.id.pay_way_radio_weixin, "field 'mRadioWeixin'");
        view = finder.findRequiredView(source, R.id.pay_way_tv_umpay, "field 'mTextViewUmpay'");
        target.mTextViewUmpay = finder.castView(view, R.id.pay_way_tv_umpay, "field 'mTextViewUmpay'");
        view = finder.findRequiredView(source, R.id.pay_way_tv_alipay, "field 'mTextViewAlipay'");
        target.mTextViewAlipay = finder.castView(view, R.id.pay_way_tv_alipay, "field 'mTextViewAlipay'");
        view = finder.findRequiredView(source, R.id.pay_way_tv_weixin, "field 'mTextViewWeixin'");
        target.mTextViewWeixin = finder.castView(view, R.id.pay_way_tv_weixin, "field 'mTextViewWeixin'");
    }

    /**
     * Each bound field is set back to null, so the target no longer holds its views; they must be
     * bound again before the view is used.
     */
    @Override public void unbind(T target) {
        target.mLayoutUmpay = null;
        target.mLayoutAlipay = null;
        target.mLayoutWeixin = null;
        target.mImageUmpay = null;
        target.mImageAlipay = null;
        target.mImageWeixin = null;
        target.mRadioUmpay = null;
        target.mRadioAlipay = null;
        target.mRadioWeixin = null;
        target.mTextViewUmpay = null;
        target.mTextViewAlipay = null;
        target.mTextViewWeixin = null;
    }
}
