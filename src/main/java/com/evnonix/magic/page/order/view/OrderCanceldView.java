/*
 * Shows a canceled order: the step text as the reason, the formatted step time, and an image
 * loaded with Picasso when the order's cancel info has a url.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evnonix.magic.R;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderStep;

public class OrderCanceldView extends BaseStatusView {

    @Bind(R.id.tv_cancel_reason)
    TextView mTextViewCancelReason;
    @Bind(R.id.tv_cancel_time)
    TextView mTextViewCancelTime;
    @Bind(R.id.iv_img)
    ImageView mImageViewIcon;

    public OrderCanceldView(Context context, Order order, OrderStep orderStep) {
        super(context, order, orderStep);
    }

    @Override
    protected final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_canceled, this);
        ButterKnife.bind(this);
    }

    @Override
    protected final void bindData(OrderStep orderStep, Order order) {
        mTextViewCancelReason.setText(orderStep.desc);
        mTextViewCancelTime.setText(formatTime(orderStep.time));
        // order.cancel must be non-null. An empty or null url hides the icon. Otherwise the icon
        // is made visible before the asynchronous Picasso load finishes.
        if (TextUtils.isEmpty(order.cancel.url)) {
            mImageViewIcon.setVisibility(View.GONE);
        } else {
            mImageViewIcon.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(order.cancel.url).into(mImageViewIcon);
        }

    }
}
