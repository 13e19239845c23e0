/*
 * Handles a successfully created order on the main thread. It closes the loading dialog, reports
 * the order to TalkingDataAppCpa under the current user's id with amount 0 in CNY, and opens the
 * order detail screen. It then finishes the order-creation screen, the licence-edit screen and
 * this list, so going back from the detail screen does not return into the completed flow.
 */
package com.evnonix.magic.page.create_order.weizhang;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.create_order.CreateWeiZhangOrderActivity;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;

import rx.functions.Action1;

final class OrderCreatedAction implements Action1 {
    private final WeiZhangListActivity activity;

    private OrderCreatedAction(WeiZhangListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WeiZhangListActivity activity) {
        return new OrderCreatedAction(activity);
    }

    @Override
    public final void call(Object object) {
        Order order = (Order) object;
        activity.dismissLoading();
        TalkingDataAppCpa.onPlaceOrder(AccountManager.getInstance().getUserInfo().id + "",
                com.tendcloud.appcpa.Order.createOrder(order.id + "", 0, "CNY"));
        OrderDetailActivity.startWithOrder(activity, order);
        Router.finishActivities(CreateWeiZhangOrderActivity.class);
        Router.finishActivities(WeiZhangCarLicenceEditActivity.class);
        activity.finish();
    }
}
