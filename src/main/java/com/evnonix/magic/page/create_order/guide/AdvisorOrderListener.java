/*
 * Handles a tap on an advisor's call button by creating an order for that advisor through
 * OrderApi. A loading indicator is shown first, and the request result is delivered on the main
 * thread. OrderSuccessAction or OrderErrorAction then dismisses the indicator and carries the flow
 * on.
 */
package com.evnonix.magic.page.create_order.guide;

import android.view.View;

import com.evnonix.magic.api.MiscApi;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.app.AppContainer;

import rx.android.schedulers.AndroidSchedulers;

final class AdvisorOrderListener implements View.OnClickListener {
    private final RecommendAdvisorActivity activity;
    private final MiscApi.ServiceAdvisor advisor;

    private AdvisorOrderListener(RecommendAdvisorActivity activity, MiscApi.ServiceAdvisor advisor) {
        this.activity = activity;
        this.advisor = advisor;
    }

    public static View.OnClickListener create(RecommendAdvisorActivity activity, MiscApi.ServiceAdvisor advisor) {
        return new AdvisorOrderListener(activity, advisor);
    }

    @Override
    public final void onClick(View view) {
        OrderApi api = AppContainer.getInstance()
                .getRestAdapter()
                .create(OrderApi.class);

        activity.showLoading("", false);
        // The subscription is handed to the activity, which ties it to that activity. observeOn is
        // needed because both callbacks touch views.
        activity.addSubscription(api.createAdvisorOrder(20, advisor.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderSuccessAction.create(activity), OrderErrorAction.create(activity)));
    }
}
