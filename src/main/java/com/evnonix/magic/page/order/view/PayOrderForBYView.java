/*
 * Shows the paying step of an order. initView inflates view_order_paying_by into this view, binds
 * the fields and makes the pay button open PayActivity for the order's id. bindData fills the
 * title from the step and the service name, prices and subsidy note from the order's price. It
 * hides each text view whose value is empty, and it shows the pay button only for an uncanceled
 * order whose step is in progress. setViewGrayStyle grays the price and the title.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.text.TextUtils;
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

public class PayOrderForBYView extends BaseStatusView {

	@Bind(R.id.tv_title) TextView mTextViewTitle;

	@Bind(R.id.tv_order_service_name) TextView mTextViewServiceName;
	@Bind(R.id.tv_order_price) TextView mTextViewPrice;
	@Bind(R.id.tv_order_service) TextView mTextViewService;
	@Bind(R.id.tv_order_subsidy_content) TextView mTextViewSubsidyContent;
	@Bind(R.id.tv_order_service_actual) TextView mTextViewServiceActual;

	@Bind(R.id.btn_pay) Button mButtonPay;

	@Bind(R.id.mv_pay_order) MaintainView mMaintainView;

	public PayOrderForBYView(Context context, Order order, OrderStep step) {
		super(context, order, step);
	}

	@Override
	protected final void initView() {

		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_order_paying_by, this);
		// inflate with a root returns that root, so view is this. Binding must come before the pay
		// button is used below.
		ButterKnife.bind(view);

		mButtonPay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// order is the inherited field, read when the click happens, not when the
					// listener is set.
					PayActivity.start(getContext(), order.id);
				}
			});
	}

	@Override
	protected final void bindData(OrderStep step, Order order) {
		mTextViewTitle.setText(step.desc);

		mTextViewServiceName.setText(order.serviceName);

		// wrap the subsidy text in parentheses unless it already starts with one (ASCII or full-width)
		String subsidy = order.price.subsidyContent;
		if (!TextUtils.isEmpty(subsidy) && !subsidy.startsWith("(") && !subsidy.startsWith("（")) {
			// Example: "5 off" becomes "(5 off)", while "(5 off)" and "（5 off）" stay as they are.
			// A null or empty value is left alone and the view is hidden further down.
			subsidy = "(" + subsidy + ")";
		}

		mTextViewService.setText(order.price.servicePrice);
		mTextViewSubsidyContent.setText(subsidy);
		mTextViewPrice.setText(order.price.payPrice);

		mTextViewServiceActual.setText(order.price.serviceActual);
		// Only a non-empty subsidyPrice sends the service price view to setTextWithDeleteLine;
		// otherwise that view keeps plain styling.
		if (!TextUtils.isEmpty(order.price.subsidyPrice)) {
			setTextWithDeleteLine(mTextViewService);
		}

		// The wrapped subsidy is empty only when the original was, so testing it here gives the
		// same result as testing the raw value.
		mTextViewSubsidyContent.setVisibility(TextUtils.isEmpty(subsidy) ? View.GONE : View.VISIBLE);
		mTextViewServiceActual.setVisibility(TextUtils.isEmpty(order.price.serviceActual) ? View.GONE : View.VISIBLE);
		mTextViewService.setVisibility(TextUtils.isEmpty(order.price.servicePrice) ? View.GONE : View.VISIBLE);

		mMaintainView.bindOrder(order);

		// Example: an uncanceled order on a STATUS_DOING step shows the button. A canceled order,
		// or a step in any other status, hides it.
		mButtonPay.setVisibility(order.isOrderCanceled() || step.status != OrderStep.STATUS_DOING ? View.GONE : View.VISIBLE);
		// The title is hidden while the step is in progress and shown otherwise, always in
		// green_light.
		mTextViewTitle.setVisibility(step.status == OrderStep.STATUS_DOING ? View.GONE : View.VISIBLE);
		mTextViewTitle.setTextColor(getResources().getColor(R.color.green_light));
	}

	@Override
	public void setViewGrayStyle() {
		setChildViewGray(this, mTextViewPrice, mTextViewTitle);
	}

}
