/*
 * Draws one row of the order timeline. initView inflates the row, and createBodyView picks the
 * status view for the step, which is added under the name. bindData fills the name, time and dot.
 * It shows and updates the body only for a reached or current step, and grays any body that is not
 * current.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonix.magic.R;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderStep;

/**
 * One step of the order timeline: a dot and a line on the left, the step name and time, and below
 * them the status view for the step (chosen once by step id, and by style for the pay step).
 * Steps other than the current one are drawn in gray.
 */
public class OrderDetailItemView extends BaseStatusView {
    private ImageView mImageViewDot;
    private View mViewLine;
    private TextView mTextViewName;
    private TextView mTextViewTime;
    private FrameLayout mLayoutBody;
    private BaseStatusView mBodyView;

    public OrderDetailItemView(Context context, Order order, OrderStep orderStep) {
        super(context, order, orderStep);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_item, this);
        mImageViewDot = (ImageView) findViewById(R.id.iv_step_dot);
        mViewLine = findViewById(R.id.v_step_line);
        mTextViewName = (TextView) findViewById(R.id.tv_step_name);
        mTextViewTime = (TextView) findViewById(R.id.tv_step_time);
        mLayoutBody = (FrameLayout) findViewById(R.id.fl_step_body);

        // The body type is fixed here from the step at construction; a later bindData with a step
        // of another id still updates this same body.
        mBodyView = createBodyView(getContext(), order, orderStep);
        // Full width, and only as tall as its content.
        mLayoutBody.addView(mBodyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The status view for a step id: 5 demand, 10 booking, 20/40 car on the way, 30 servicing,
     * 50 pay (style 2 peccancy, otherwise maintain), 60 comment, 100 cancel; 70, 110 (refund) and
     * any other id show the step's text.
     */
    static BaseStatusView createBodyView(Context context, Order order, OrderStep step) {
        // The choice depends only on step id and, for the pay step, order.style; every call builds
        // a new view.
        switch (step.id) {
            case OrderStep.STEP_DEMAND:
                return new DemandView(context, order, step);
            case OrderStep.STEP_BOOKING:
                return new BookingOrderView(context, order, step);
            case OrderStep.STEP_TAKECAR:
            case OrderStep.STEP_BACKCAR:
                return new MapTrackView(context, order, step);
            case OrderStep.STEP_SERVICING:
                return new ServicingView(context, order, step);
            case OrderStep.STEP_PAY:
                if (order.style == Order.STYLE_PECCANCY) {
                    return new PayOrderForWZView(context, order, step);
                }
                return new PayOrderForBYView(context, order, step);
            case OrderStep.STEP_COMMENT:
                return new CommentView(context, order, step);
            case OrderStep.STEP_CANCEL:
                return new OrderCanceldView(context, order, step);
            default:
                return new CompleteView(context, order, step);
        }
    }

    @Override
    protected void bindData(OrderStep orderStep, Order order) {
        boolean current = order.isCurrentStep(orderStep);
        mTextViewName.setText(orderStep.name);
        mTextViewTime.setText(formatTime(orderStep.time));
        // A current step always gets the current dot; otherwise STATUS_COMPLETE gives done and
        // every other status gives to-do.
        mImageViewDot.setImageResource(current ? R.drawable.order_step_current
                : orderStep.status == OrderStep.STATUS_COMPLETE ? R.drawable.order_step_done : R.drawable.order_step_todo);
        // INVISIBLE hides the last row's line but keeps its space.
        mViewLine.setVisibility(order.isLastStep(orderStep) ? INVISIBLE : VISIBLE);

        // A step not reached yet (status 0) has no data for its status view.
        if (current || orderStep.status != 0) {
            // Example: a current step with status 0 still shows its body, while a later step with
            // status 0 hides it.
            mLayoutBody.setVisibility(VISIBLE);
            // Gray style is applied after update, to the content just bound.
            mBodyView.update(orderStep, order);
            if (!current) {
                mBodyView.setViewGrayStyle();
            }
        } else {
            // The body view stays attached while hidden, so a later bind can show it again without
            // rebuilding it.
            mLayoutBody.setVisibility(GONE);
        }
        // The name color is set on both paths, so a rebound row never keeps the previous bind's
        // color: b for the current step, d for the rest.
        mTextViewName.setTextColor(getResources().getColor(current ? R.color.b : R.color.d));
    }
}
