/*
 * Click listener that forwards each click, with the clicked view, to PayWayView.handleClick; it is
 * installed by the single-argument PayWayView constructor.
 */
package com.evnonix.magic.page.pay.view;

import android.view.View;

final class PayWayClickHandler implements View.OnClickListener {
    private final PayWayView view;

    private PayWayClickHandler(PayWayView view) {
        this.view = view;
    }

    public static View.OnClickListener create(PayWayView view) {
        return new PayWayClickHandler(view);
    }

    @Override
    public final void onClick(View view) {
        this.view.handleClick(view);
    }
}
