/*
 * Booking-stage order card: it inflates its layout, binds fields and underlines the phone number
 * once, then on each update fills title, service, advisor, times, order id and prices from the
 * Order and OrderStep. Price rows hide when their text is empty. Tapping the phone number reports
 * an analytics event and opens a call dialog if an advisor mobile is known.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.log.Event;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderStep;
import com.evnonix.magic.utils.PhoneCallUtils;

public class BookingOrderView extends BaseStatusView {
    @Bind(R.id.tv_title)
    TextView mTextViewTitle;
    @Bind(R.id.tv_order_service_name)
    TextView mTextViewServiceName;
    @Bind(R.id.tv_order_advisor)
    TextView mTextViewAdvisor;
    @Bind(R.id.tv_order_take_car_address)
    TextView mTextViewTakeCarAddress;
    @Bind(R.id.tv_order_take_car_time)
    TextView mTextViewTakeCarTime;
    @Bind(R.id.tv_order_time)
    TextView mTextViewTime;
    @Bind(R.id.tv_order_code)
    TextView mTextViewOrderCode;
    @Bind(R.id.tv_order_service)
    TextView mTextViewService;
    @Bind(R.id.tv_order_subsidy_content)
    TextView mTextViewSubsidyContent;
    @Bind(R.id.tv_order_price)
    TextView mTextViewPrice;
    @Bind(R.id.tv_order_service_actual)
    TextView mTextViewServiceActual;
    @Bind(R.id.tv_phone)
    TextView mTextViewPhone;
    @Bind(R.id.mv_booking_order)
    MaintainView mMaintainView;

    public BookingOrderView(Context context, Order order, OrderStep orderStep) {
        super(context, order, orderStep);
    }

    @Override
    final protected void initView() {
        // The view fields are plain declarations with no initializers, so the binding made here,
        // during the base constructor, is not reset afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_booking, this);
        ButterKnife.bind(this);
        setTextWithUnderLine(mTextViewPhone);
    }

    @Override
    final protected void bindData(OrderStep orderStep, Order order) {
        String serviceDesc = order.price.subsidyContent;
        // Wraps the subsidy text unless it is empty or already opens with an ASCII or full-width
        // parenthesis; for example "save 5" becomes "(save 5)", while "(save 5)" stays as it is.
        if (!TextUtils.isEmpty(serviceDesc) && !serviceDesc.startsWith("(") && !serviceDesc.startsWith("（")){
            serviceDesc = "(" + serviceDesc + ")";
        }
        mTextViewTitle.setText(orderStep.desc);
        mTextViewServiceName.setText(order.serviceName);
        // A missing advisor shows an empty name instead of failing.
        mTextViewAdvisor.setText(order.advisor == null ? "" : order.advisor.name);
        mTextViewTime.setText(formatTime(order.createTime));
        // Concatenation turns the id into a string for display.
        mTextViewOrderCode.setText(order.id + "");
        mTextViewService.setText(order.price.servicePrice);
        mTextViewSubsidyContent.setText(serviceDesc);
        mTextViewPrice.setText(order.price.payPrice);
        mTextViewServiceActual.setText(order.price.serviceActual);
        // The service price is struck through when a subsidy price is present. This replaces the
        // paint flags set on it earlier; without one, the strike-through of an earlier order goes.
        if (!TextUtils.isEmpty(order.price.subsidyPrice)) {
            setTextWithDeleteLine(mTextViewService);
        } else {
            mTextViewService.setPaintFlags(mTextViewService.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Visibility uses the same strings just set, so an empty value hides its row instead of
        // leaving a blank line.
        mTextViewSubsidyContent.setVisibility(TextUtils.isEmpty(serviceDesc) ? GONE : VISIBLE);
        mTextViewServiceActual.setVisibility(TextUtils.isEmpty(order.price.serviceActual)? GONE : VISIBLE);
        mTextViewService.setVisibility(TextUtils.isEmpty(order.price.servicePrice)? GONE : VISIBLE);
        // The location name and address are shown on two lines.
        mTextViewTakeCarAddress.setText(order.takeCarAppointment.location.name + "\n" + order.takeCarAppointment.location.address);
        mTextViewTakeCarTime.setText(formatTime(order.takeCarAppointment.time));
        mMaintainView.bindOrder(order);
    }

    @Override
    public void setViewGrayStyle() {
        // Price and phone number keep their colors while the rest of the card turns gray.
        setChildViewGray(this, mTextViewPrice, mTextViewPhone);
    }

    @OnClick(R.id.tv_phone)
    public void callAdvisorMobile() {
        // Without an order, an advisor or a mobile number a tap does nothing: no event and no
        // dialog.
        if (order != null && order.advisor != null && !TextUtils.isEmpty(order.advisor.mobile)) {
            Event analyticsEvent = new Event("call_xiaoge")
                    .addParam("orderID", order.id)
                    .addParam("orderState", orderStep.name);
            Analytics.report(analyticsEvent);
            PhoneCallUtils.showCallDialog(getContext(), order.advisor.mobile);
        }
    }
}
