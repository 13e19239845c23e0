/*
 * Forwards a tap on a series row to ChooseCarActivity.onSeriesItemClick with the list captured at
 * creation, the tapped view and the position. Unlike the model listener, it passes the row view on
 * as well.
 */
package com.evnonix.magic.page.create_order.choose_car;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class SeriesClickListener implements AdapterView.OnItemClickListener {
    private final ChooseCarActivity activity;
    private final List items;

    private SeriesClickListener(ChooseCarActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    public static AdapterView.OnItemClickListener create(ChooseCarActivity activity, List list) {
        return new SeriesClickListener(activity, list);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ChooseCarActivity.onSeriesItemClick(activity, items, view, position);
    }
}
