/*
 * Shows the paying step of an order along with its car details. initView inflates
 * view_order_paying_wz, binds the fields and makes the pay button open PayActivity for the order's
 * id. bindData fills the title from the step, and the service name, pay price, car, engine and VIN
 * numbers, creation time and order id from the order. The pay button is visible only for an
 * uncanceled order whose step is in progress.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderStep;
import com.evnonix.magic.page.pay.activity.PayActivity;

public class PayOrderForWZView extends BaseStatusView {

	@Bind(R.id.tv_title) TextView mTextViewTitle;

	@Bind(R.id.tv_order_service_name) TextView mTextViewServiceName;
	@Bind(R.id.tv_order_price) TextView mTextViewPrice;

	@Bind(R.id.tv_order_car_no) TextView mTextViewCarNo;
	@Bind(R.id.tv_order_engine_no) TextView mTextViewEngineNo;
	@Bind(R.id.tv_order_vin) TextView mTextViewVin;
	@Bind(R.id.tv_order_time) TextView mTextViewTime;
	@Bind(R.id.tv_order_code) TextView mTextViewOrderCode;

	@Bind(R.id.btn_pay) Button mButtonPay;


	public PayOrderForWZView(Context context, Order order, OrderStep step) {
		super(context, order, step);
	}

	@Override
	protected final void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_order_paying_wz, this);

		ButterKnife.bind(view);

		mButtonPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// order is the inherited field, read at click time.
					PayActivity.start(getContext(), order.id);
			}
		});
	}

	@Override
	protected final void bindData(OrderStep step, Order order) {
		mTextViewTitle.setText(step.desc);
		mTextViewServiceName.setText(order.serviceName);

		mTextViewPrice.setText(order.price.payPrice);

		mTextViewCarNo.setText(order.drivingLicense.carNO);
		mTextViewEngineNo.setText(order.drivingLicense.engineNO);
		mTextViewVin.setText(order.drivingLicense.vin);

		mTextViewTime.setText(formatTime(order.createTime));
		// Concatenating with an empty string passes a String, so the CharSequence overload of
		// setText is used.
		mTextViewOrderCode.setText(order.id+"");

		mButtonPay.setVisibility(order.isOrderCanceled() || step.status != OrderStep.STATUS_DOING ? View.GONE : View.VISIBLE);
		// The title stays visible here. Its color is b while the step is in progress and
		// green_light otherwise.
		mTextViewTitle.setTextColor(step.status == OrderStep.STATUS_DOING ? getResources().getColor(R.color.b) : getResources().getColor(R.color.green_light));
	}

	@Override
	public void setViewGrayStyle() {
		// Only the title is passed in for graying, besides this view itself.
		setChildViewGray(this, mTextViewTitle);
	}

}
