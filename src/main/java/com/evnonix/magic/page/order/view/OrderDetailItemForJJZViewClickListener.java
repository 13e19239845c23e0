/*
 * Turns a click on any view into a call to the static OrderDetailItemForJJZView.onDetailClick with
 * the held view. The clicked View itself is ignored.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;

final class OrderDetailItemForJJZViewClickListener implements View.OnClickListener {
    private final OrderDetailItemForJJZView mView;

    private OrderDetailItemForJJZViewClickListener(OrderDetailItemForJJZView view) {
        mView = view;
    }

    /**
     * The factory hides the private constructor and returns the plain listener type.
     */
    public static View.OnClickListener create(OrderDetailItemForJJZView view) {
        return new OrderDetailItemForJJZViewClickListener(view);
    }

    @Override
    public final void onClick(View v) {
        OrderDetailItemForJJZView.onDetailClick(mView);
    }
}
