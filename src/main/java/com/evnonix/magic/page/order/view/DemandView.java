/*
 * Shows the order's demand step: the step text as title, the demand name, the order's creation
 * time and, for one service id, the advisor's name. initView inflates and binds the layout, and
 * bindData fills it from the step and the order.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderStep;

public class DemandView extends BaseStatusView {

    @Bind(R.id.tv_title)
    TextView mTextViewTitle;
    @Bind(R.id.tv_demand_name)
    TextView mTextViewName;
    @Bind(R.id.tv_demand_time)
    TextView mTextViewTime;
    @Bind(R.id.layout_butler)
    LinearLayout mLayoutButler;
    @Bind(R.id.tv_demand_bulter_name)
    TextView mButlerName;

    public DemandView(Context context, Order order, OrderStep orderStep) {
        super(context, order, orderStep);
    }

    @Override
    protected final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_demand, this);
        ButterKnife.bind(this);
    }

    @Override
    protected final void bindData(OrderStep orderStep, Order order) {
        mTextViewTitle.setText(orderStep.desc);
        mTextViewName.setText(order.demandName);
        mTextViewTime.setText(formatTime(order.createTime));
        //如果是全程管家 需要显示姓名
        if (order.serviceId == 20) {
            mLayoutButler.setVisibility(VISIBLE);
            mButlerName.setText(order.advisor.name);
        } else {
            mLayoutButler.setVisibility(GONE);
        }
    }
}
