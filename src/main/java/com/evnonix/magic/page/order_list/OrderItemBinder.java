/*
 * Fills one order row from an OrderSimpleInfo. The title, price and status are always set, and one
 * of three layouts is chosen from the order's advisor and type. Each layout shows a different set
 * of the take-car time, address, advisor and creation time rows.
 */
package com.evnonix.magic.page.order_list;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonix.magic.R;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.model.OrderSimpleInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class OrderItemBinder implements BaseListAdapter.ItemBinder {
    private final DataListAdapter adapter;

    private OrderItemBinder(DataListAdapter adapter) {
        this.adapter = adapter;
    }

    public static BaseListAdapter.ItemBinder create(DataListAdapter adapter) {
        return new OrderItemBinder(adapter);
    }

    @Override
    public final void bind(int position, View itemView, Object data) {
        OrderSimpleInfo info = (OrderSimpleInfo) data;
        DataListAdapter.setText(itemView, R.id.tv_order_list_item_title, info.demandName);
        // An empty or null price gives an empty label; otherwise the price is wrapped in
        // full-width brackets, so "199" is shown as "（199）".
        DataListAdapter.setText(itemView, R.id.tv_order_list_item_price, TextUtils.isEmpty(info.price) ? "" : "（" + info.price + "）");
        DataListAdapter.setText(itemView, R.id.tv_order_list_item_status, info.stateName);

        LinearLayout takeCarTimeLayout = (LinearLayout) DataListAdapter.findView(itemView, R.id.ll_order_list_item_take_car_time);
        TextView takeCarTimeTextView = (TextView) DataListAdapter.findView(itemView, R.id.tv_order_list_item_take_car_time);

        LinearLayout addressLayout = (LinearLayout) DataListAdapter.findView(itemView, R.id.ll_order_list_item_address);
        TextView addressTextView = (TextView) DataListAdapter.findView(itemView, R.id.tv_order_list_item_address);

        LinearLayout advisorLayout = (LinearLayout) DataListAdapter.findView(itemView, R.id.ll_order_list_item_advisor);
        TextView advisorTextView = (TextView) DataListAdapter.findView(itemView, R.id.tv_order_list_item_advisor);

        DataListAdapter.findView(itemView, R.id.ll_order_list_item_order_id);
        TextView orderIdTextView = (TextView) DataListAdapter.findView(itemView, R.id.tv_order_list_item_order_id);

        LinearLayout createTimeLayout = (LinearLayout) DataListAdapter.findView(itemView, R.id.ll_order_list_item_create_time);
        TextView createTimeTextView = (TextView) DataListAdapter.findView(itemView, R.id.tv_order_list_item_create_time);

        // Every branch sets all four layouts' visibility, so a row never depends on what an
        // earlier bind left in the view. With no advisor, only the creation time row is shown.
        if (info.advisor == null) {
            takeCarTimeLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            advisorLayout.setVisibility(View.GONE);
            createTimeLayout.setVisibility(View.VISIBLE);

            orderIdTextView.setText(String.format("%d", info.id));
            // createTime is in seconds, so it is scaled to milliseconds. The long literal makes
            // the product long, so 1500000000 seconds gives 1500000000000 ms instead of
            // overflowing an int. "MM-dd HH:mm" shows month, day, hour and minute, with no year.
            Date createDate = new Date(info.createTime * 1000L);
            DateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
            createTimeTextView.setText(formatter.format(createDate));
        } else if (info.type == 20) {
            takeCarTimeLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            advisorLayout.setVisibility(View.VISIBLE);
            createTimeLayout.setVisibility(View.VISIBLE);

            orderIdTextView.setText(String.format("%d", info.id));
            advisorTextView.setText(info.advisor.name);
            Date createDate = new Date(info.createTime * 1000L);
            DateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
            createTimeTextView.setText(formatter.format(createDate));
        } else {
            takeCarTimeLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            advisorLayout.setVisibility(View.VISIBLE);
            createTimeLayout.setVisibility(View.GONE);

            orderIdTextView.setText(String.format("%d", info.id));
            advisorTextView.setText(info.advisor.name);
            // A missing takeCarInfo or location writes empty strings into the fields, so they
            // never keep text from an earlier bind. The take-car time is in seconds, like
            // createTime.
            if (info.takeCarInfo != null) {
                if (info.takeCarInfo.location != null) {
                    addressTextView.setText(info.takeCarInfo.location.name);
                } else {
                    addressTextView.setText("");
                }
                DateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
                takeCarTimeTextView.setText(formatter.format(new Date(info.takeCarInfo.time * 1000L)));
            } else {
                addressTextView.setText("");
                takeCarTimeTextView.setText("");
            }
        }
    }
}
