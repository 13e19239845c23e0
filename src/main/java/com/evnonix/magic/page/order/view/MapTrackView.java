/*
 * Shows the appointment window for the take-car or back-car step. For take-car it also shows the
 * shop name as an underlined, tappable link. initView inflates the layout and wires the link, and
 * bindData picks which appointment to show from the step id. A tap calls openShopUrl, which hands
 * the shop url to the Router.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderStep;

public class MapTrackView extends BaseStatusView {

    @Bind(R.id.tv_start_time)
    TextView mTextViewStartTime;
    @Bind(R.id.tv_end_time)
    TextView mTextViewEndTime;
    @Bind(R.id.tv_track_shop)
    TextView mTextViewTrackShop;
    @Bind(R.id.ll_track_shop)
    LinearLayout mLayoutShop;
    @Bind(R.id.ll_end_time)
    LinearLayout mLayoutEndTime;

    public MapTrackView(Context context, Order order, OrderStep orderStep) {
        super(context, order, orderStep);
    }

    @Override
    protected final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_map_track, this);
        ButterKnife.bind(this);
        setTextWithUnderLine(mTextViewTrackShop);
        // open the shop page when its url is set
        mTextViewTrackShop.setOnClickListener(MapTrackViewClickListener.create(this));
    }

    static void openShopUrl(MapTrackView view) {
        // Reads order.shop when the user taps, so it must be non-null then. An empty url makes the
        // tap do nothing.
        if (!TextUtils.isEmpty(view.order.shop.url)) {
            Router.getInstance().open(view.getContext(), view.order.shop.url);
        }
    }

    @Override
    protected final void bindData(OrderStep orderStep, Order order) {
        // Any step id other than these two leaves the texts and the shop row as they were.
        if (orderStep.id == OrderStep.STEP_TAKECAR) {
            mTextViewStartTime.setText(formatTime(order.takeCarAppointment.startTime));
            mTextViewEndTime.setText(formatTime(order.takeCarAppointment.endTime));
            mTextViewTrackShop.setText(order.shop.name);
            mLayoutShop.setVisibility(View.VISIBLE);
        } else if (orderStep.id == OrderStep.STEP_BACKCAR) {
            mTextViewStartTime.setText(formatTime(order.backCarAppointment.startTime));
            mTextViewEndTime.setText(formatTime(order.backCarAppointment.endTime));
            mLayoutShop.setVisibility(View.GONE);
        }
        // The start time is always shown, but the end-time row appears only when the step is
        // complete. For example, a take-car step still in progress shows just its start.
        mLayoutEndTime.setVisibility(orderStep.status == OrderStep.STATUS_COMPLETE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setViewGrayStyle() {
        setChildViewGray(this, mTextViewTrackShop);
    }
}
