/*
 * Adapts the confirm dialog's callback to the order detail screen: confirming calls the activity's
 * static requestCancelOrder, which sends the cancel request for its current order.
 */
package com.evnonix.magic.page.order.activity;

import com.evnonix.magic.view.dialog.ConfirmCallback;

final class CancelOrderCallback implements ConfirmCallback {
    private final OrderDetailActivity activity;

    private CancelOrderCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public static ConfirmCallback create(OrderDetailActivity activity) {
        return new CancelOrderCallback(activity);
    }

    @Override public final void onConfirm() {
        OrderDetailActivity.requestCancelOrder(activity);
    }
}
