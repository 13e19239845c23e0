/*
 * Fills one violation-record row for the list adapter. It copies the record's fine, points, date,
 * place and reason into the row's text views, then shows the handled or unhandled state and sets
 * the check icon from the activity's selectedIds set. That set is also changed by the activity's
 * row clicks and first-page loads, so a row bound later shows the selection as it stands at that
 * moment.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.view.View;

import com.evnonix.magic.R;
import com.evnonix.magic.api.SupportApi;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;

final class ItemBindingListener implements BaseListAdapter.ItemBinder {
    private final WeiZhangListActivity activity;
    private final DataListAdapter adapter;

    private ItemBindingListener(WeiZhangListActivity activity, DataListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public static BaseListAdapter.ItemBinder create(WeiZhangListActivity activity, DataListAdapter adapter) {
        return new ItemBindingListener(activity, adapter);
    }

    @Override
    public final void bind(int position, View view, Object item) {
        SupportApi.PeccancyRecord record = (SupportApi.PeccancyRecord) item;
        DataListAdapter.setText(view, R.id.tv_weizhang_item_money, "¥" + record.money);
        DataListAdapter.setText(view, R.id.tv_weizhang_item_point, record.point + "");
        DataListAdapter.setText(view, R.id.tv_weizhang_item_date, record.date);
        DataListAdapter.setText(view, R.id.tv_weizhang_item_address, record.area);
        DataListAdapter.setText(view, R.id.tv_weizhang_item_reason, record.act);
        // A handled value of 1 marks the record as processed and hides its check icon, so it
        // cannot look selectable; any other value counts as unprocessed and keeps the icon
        // visible.
        if (record.handled == 1) {
            DataListAdapter.setText(view, R.id.tv_weizhang_item_state, "已处理");
            DataListAdapter.findView(view, R.id.iv_weizhang_item_check).setVisibility(View.INVISIBLE);
        } else {
            DataListAdapter.setText(view, R.id.tv_weizhang_item_state, "未处理");
            DataListAdapter.findView(view, R.id.iv_weizhang_item_check).setVisibility(View.VISIBLE);
        }
        // The icon is set from selectedIds even when it is hidden, so each bind takes its check
        // state from the set rather than from an earlier bind.
        if (activity.selectedIds.contains(record.id)) {
            adapter.setImageResource(view, R.id.iv_weizhang_item_check, R.drawable.ic_check_checked);
        } else {
            adapter.setImageResource(view, R.id.iv_weizhang_item_check, R.drawable.ic_check_normal);
        }
    }
}
