/*
 * Binds WeiZhangListActivity's view fields and click methods to its inflated layout. Each field is
 * looked up by id with findRequiredView and cast to the field's type, and the city text and the
 * create-order button get listeners that call onChooseCity and onCreateOrder. bind must run after
 * the content view is set, which onCreate does before ButterKnife.bind; unbind clears the five
 * view fields but leaves the listeners on the views.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class WeiZhangListActivity$$ViewBinder<T extends WeiZhangListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTextViewCount = finder.castView(finder.findRequiredView(source, R.id.tv_weizhang_count_tip, "field 'mTextViewCount'"), R.id.tv_weizhang_count_tip, "field 'mTextViewCount'");
        // One lookup of the city view serves both the field and the click method, which is why its
        // description names both.
        View view = finder.findRequiredView(source, R.id.tv_weizhang_city, "field 'mTextViewCity' and method 'onChooseCity'");
        target.mTextViewCity = finder.castView(view, R.id.tv_weizhang_city, "field 'mTextViewCity'");
        // The debouncing listener drops rapid repeat taps, so a double tap does not open the
        // picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseCity();
            }
        });
        target.mLayoutOrderContainer = finder.castView(finder.findRequiredView(source, R.id.ll_weizhang_list_create_order_container, "field 'mLayoutOrderContainer'"), R.id.ll_weizhang_list_create_order_container, "field 'mLayoutOrderContainer'");
        target.mTextViewNotOpenTip = finder.castView(finder.findRequiredView(source, R.id.tv_weizhang_not_open_tip, "field 'mTextViewNotOpenTip'"), R.id.tv_weizhang_not_open_tip, "field 'mTextViewNotOpenTip'");
        target.mLayoutListContainer = finder.castView(finder.findRequiredView(source, R.id.fl_weizhang_list_container, "field 'mLayoutListContainer'"), R.id.fl_weizhang_list_container, "field 'mLayoutListContainer'");
        view = finder.findRequiredView(source, R.id.btn_create_order, "method 'onCreateOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateOrder();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTextViewCount = null;
        target.mTextViewCity = null;
        target.mLayoutOrderContainer = null;
        target.mTextViewNotOpenTip = null;
        target.mLayoutListContainer = null;
    }
}
