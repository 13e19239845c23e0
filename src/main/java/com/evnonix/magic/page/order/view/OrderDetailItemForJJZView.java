/*
 * Draws one row of a certificate order's step timeline. initView inflates the layout, looks up
 * every child and sets the listeners. bindData then fills the children from the step and its order
 * and decides what shows. When a step becomes current after its name was drawn in color d,
 * bindData clears the row and runs initView and then itself again.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonix.magic.R;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderStep;
import com.evnonix.magic.page.pay.activity.PayActivity;

/**
 * One step of a certificate (进京证) order: the step name, time and text, a pay button on the
 * pending pay step, and on the first step a "detail" switch that shows the submitted licence, the
 * delivery address and the express parcel.
 */
public class OrderDetailItemForJJZView extends BaseStatusView {
    private ImageView mImageViewDot;
    private View mViewLine;
    private TextView mTextViewName;
    private TextView mTextViewTime;
    private TextView mTextViewDesc;
    private Button mButtonPay;
    private TextView mTextViewDetail;
    private LinearLayout mLayoutDetail;
    private TextView mTextViewCarNo;
    private TextView mTextViewEngineNo;
    private TextView mTextViewVin;
    private TextView mTextViewDeliveryName;
    private TextView mTextViewDeliveryMobile;
    private TextView mTextViewDeliveryAddress;
    private LinearLayout mLayoutExpress;
    private TextView mTextViewExpress;

    public OrderDetailItemForJJZView(Context context, Order order, OrderStep orderStep) {
        super(context, order, orderStep);
    }

    @Override
    protected void initView() {
        // Inflating into this adds the layout's children under this view, which is why the rebuild
        // in bindData clears the old children first.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_item_jjz, this);
        mImageViewDot = (ImageView) findViewById(R.id.iv_step_dot);
        mViewLine = findViewById(R.id.v_step_line);
        mTextViewName = (TextView) findViewById(R.id.tv_step_name);
        mTextViewTime = (TextView) findViewById(R.id.tv_step_time);
        mTextViewDesc = (TextView) findViewById(R.id.tv_step_desc);
        mButtonPay = (Button) findViewById(R.id.btn_pay);
        mTextViewDetail = (TextView) findViewById(R.id.tv_detail);
        mLayoutDetail = (LinearLayout) findViewById(R.id.ll_detail);
        mTextViewCarNo = (TextView) findViewById(R.id.tv_order_car_no);
        mTextViewEngineNo = (TextView) findViewById(R.id.tv_order_engine_no);
        mTextViewVin = (TextView) findViewById(R.id.tv_order_vin);
        mTextViewDeliveryName = (TextView) findViewById(R.id.tv_delivery_name);
        mTextViewDeliveryMobile = (TextView) findViewById(R.id.tv_delivery_mobile);
        mTextViewDeliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
        mLayoutExpress = (LinearLayout) findViewById(R.id.ll_express);
        mTextViewExpress = (TextView) findViewById(R.id.tv_express);

        mTextViewDetail.setOnClickListener(OrderDetailItemForJJZViewClickListener.create(this));
        mButtonPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // order is read when the button is clicked, so the id comes from whichever order
                // the view holds at that moment.
                PayActivity.start(getContext(), order.id);
            }
        });
    }

    /**
     * Shows or hides the detail panel.
     */
    static void onDetailClick(OrderDetailItemForJJZView view) {
        // Any state but VISIBLE, so GONE or INVISIBLE, opens the panel; the label then names the
        // opposite action, so an open panel shows the hide text.
        boolean show = view.mLayoutDetail.getVisibility() != View.VISIBLE;
        view.mLayoutDetail.setVisibility(show ? View.VISIBLE : View.GONE);
        view.mTextViewDetail.setText(show ? R.string.order_detail_hide : R.string.order_detail_show);
    }

    @Override
    protected void bindData(OrderStep orderStep, Order order) {
        boolean current = order.isCurrentStep(orderStep);
        mTextViewName.setText(orderStep.name);
        mTextViewTime.setText(formatTime(orderStep.time));
        mTextViewDesc.setText(orderStep.desc);
        mTextViewDesc.setVisibility(TextUtils.isEmpty(orderStep.desc) ? GONE : VISIBLE);
        // A current step always gets the current dot, whatever its status; otherwise
        // STATUS_COMPLETE gives the done dot and any other status the to-do dot.
        mImageViewDot.setImageResource(current ? R.drawable.order_step_current
                : orderStep.status == OrderStep.STATUS_COMPLETE ? R.drawable.order_step_done : R.drawable.order_step_todo);
        mViewLine.setVisibility(order.isLastStep(orderStep) ? INVISIBLE : VISIBLE);

        // Example: the pay step with STATUS_DOING shows the button, but not once the order is
        // cancelled or the step has any other status; every other step hides it.
        mButtonPay.setVisibility(orderStep.id == OrderStep.STEP_PAY && orderStep.status == OrderStep.STATUS_DOING
                && !order.isOrderCanceled() ? VISIBLE : GONE);

        // Steps are matched by id against the first entry; with a null or empty step list no row
        // counts as first, so no row offers the detail switch.
        boolean firstStep = order.steps != null && order.steps.size() > 0 && order.steps.get(0).id == orderStep.id;
        mTextViewDetail.setVisibility(firstStep ? VISIBLE : GONE);
        if (!firstStep) {
            mLayoutDetail.setVisibility(GONE);
        }
        // drivingLicense, delivery and express are read on every row, even where the panel stays
        // hidden, so the order must carry all three.
        mTextViewCarNo.setText(order.drivingLicense.carNO);
        mTextViewEngineNo.setText(order.drivingLicense.engineNO);
        mTextViewVin.setText(order.drivingLicense.vin);
        mTextViewDeliveryName.setText(order.delivery.name);
        mTextViewDeliveryMobile.setText(order.delivery.mobile);
        mTextViewDeliveryAddress.setText(order.delivery.address);
        mLayoutExpress.setVisibility(TextUtils.isEmpty(order.express.id) ? GONE : VISIBLE);
        // Example: name "SF" and id "123" give "SF 123"; a null name gives just "123".
        mTextViewExpress.setText((order.express.name == null ? "" : order.express.name + " ") + order.express.id);

        if (!current) {
            setChildViewGray(this, mButtonPay);
        } else if (mTextViewName.getCurrentTextColor() == getResources().getColor(R.color.d)) {
            // grayed while its step was still to come: drawn afresh now that it is the current one
            removeAllViews();
            // initView inflates anew and looks up every field again, and the recursive bindData
            // sees the fresh name text; it stops rebuilding only if that text's color from the
            // layout is not d. An open detail panel returns to its layout state.
            initView();
            bindData(orderStep, order);
        }
    }
}
