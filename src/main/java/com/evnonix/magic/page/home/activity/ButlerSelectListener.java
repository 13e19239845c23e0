package com.evnonix.magic.page.home.activity;

import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.page.home.view.ButlerView;

/**
 * Passes the selected advisor and its index unchanged to the activity's onAdvisorSelected,
 * for each selection made in the butler view.
 */
final class ButlerSelectListener implements ButlerView.ServiceSelectListener {

    private final HomeActivity activity;

    private ButlerSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static ButlerView.ServiceSelectListener create(HomeActivity activity) {
        return new ButlerSelectListener(activity);
    }

    @Override
    public void onServiceSelected(int index, OrderApi.ServiceAdvisorInfo advisor) {
        activity.onAdvisorSelected(index, advisor);
    }

}
