/*
 * Sends a tap on a model row to ChooseCarActivity.onModelItemClick with the list captured at
 * creation, so the position indexes that list rather than whatever the adapter holds later.
 */
package com.evnonix.magic.page.create_order.choose_car;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class ModelClickListener implements AdapterView.OnItemClickListener {
    private final ChooseCarActivity activity;
    private final List items;

    private ModelClickListener(ChooseCarActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    public static AdapterView.OnItemClickListener create(ChooseCarActivity activity, List list) {
        return new ModelClickListener(activity, list);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // view and id are unused; only the list and the position reach the activity.
        ChooseCarActivity.onModelItemClick(activity, items, position);
    }
}
