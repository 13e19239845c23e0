/*
 * Success callback for the advisor order request. It hides the loading indicator, reports the
 * placed order to TalkingData AppCpa keyed by the current user's id, and opens the order's detail
 * page.
 */
package com.evnonix.magic.page.create_order.guide;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;

import rx.functions.Action1;

final class OrderSuccessAction implements Action1 {
    private final RecommendAdvisorActivity activity;

    private OrderSuccessAction(RecommendAdvisorActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(RecommendAdvisorActivity activity) {
        return new OrderSuccessAction(activity);
    }

    @Override
    public final void call(Object object) {
        activity.dismissLoading();
        Order order = (Order) object;
        // Both ids become strings by concatenation with an empty string. The amount is reported as
        // 0 in CNY.
        TalkingDataAppCpa.onPlaceOrder("" + AccountManager.getInstance().getUserInfo().id,
                com.tendcloud.appcpa.Order.createOrder("" + order.id, 0, "CNY"));
        OrderDetailActivity.startWithOrder(activity, order);
    }
}
