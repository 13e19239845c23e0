package com.evnonix.magic.page.home.activity;

import com.evnonix.magic.api.OrderApi;

import rx.functions.Action1;

/**
 * Sends each advisor response to the activity's onNext. Overload resolution picks the
 * ServiceAdvisorResponse version, not the Order one.
 */
final class AdvisorResponseAction implements Action1<OrderApi.ServiceAdvisorResponse> {

    private final HomeActivity activity;

    private AdvisorResponseAction(HomeActivity activity) {
        this.activity = activity;
    }

    public static Action1<OrderApi.ServiceAdvisorResponse> create(HomeActivity activity) {
        return new AdvisorResponseAction(activity);
    }

    @Override
    public void call(OrderApi.ServiceAdvisorResponse response) {
        activity.onNext(response);
    }

}
