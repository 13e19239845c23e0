package com.evnonix.magic.page.home.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes only the clicked position to the activity. The parent view, the row view and the row id
 * are all dropped.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

    private final HomeActivity activity;

    private ItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(HomeActivity activity) {
        return new ItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(position);
    }

}
