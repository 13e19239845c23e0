/*
 * Click listener for the search screen that forwards every clicked view to the activity's static
 * onViewClick, leaving all handling to that method.
 */
package com.evnonix.magic.page.position.activity;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    private final PositionSearchActivity activity;

    private SearchClickListener(PositionSearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PositionSearchActivity activity) {
        return new SearchClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        PositionSearchActivity.onViewClick(activity, view);
    }

}
