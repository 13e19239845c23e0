package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderStep;

/**
 * 完成状态
 */
public class CompleteView extends BaseStatusView {

    @Bind(R.id.tv_title)
    TextView mTextViewTitle;
    @Bind(R.id.tv_desc)
    TextView mTextViewDesc;

    public CompleteView(Context context, Order order, OrderStep orderStep) {
        super(context, order, orderStep);
    }

    @Override
    protected final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_complete, this);
        ButterKnife.bind(this);
    }

    @Override
    protected final void bindData(OrderStep orderStep, Order order) {
        // For example, "Done|Car returned" gives title "Done" and desc "Car returned". With
        // "a|b|c", "c" is dropped, and "Done|" gives title "Done" and an empty desc. Text without
        // a pipe becomes desc only. Empty or null leaves both blank.
        String title = "";
        String desc = "";
        if (!TextUtils.isEmpty(orderStep.desc)) {
            if (orderStep.desc.contains("|")) {
                String[] strs = orderStep.desc.split("\\|", -1);
                title = strs[0];
                desc = strs[1];
            } else {
                desc = orderStep.desc;
            }
        }
        mTextViewTitle.setText(title);
        mTextViewDesc.setText(desc);
        // Empty parts are hidden rather than left as blank lines.
        mTextViewTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTextViewDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setViewGrayStyle() {
        setChildViewGray(this, mTextViewTitle);
    }
}
