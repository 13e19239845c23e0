/*
 * Click listener that forwards each click, with the clicked view, to PayWayView.handleClick; it is
 * installed by the PayWayView constructor that takes an AttributeSet.
 */
package com.evnonix.magic.page.pay.view;

import android.view.View;

final class PayWayClickListener implements View.OnClickListener {
    private final PayWayView view;

    private PayWayClickListener(PayWayView view) {
        this.view = view;
    }

    public static View.OnClickListener create(PayWayView view) {
        return new PayWayClickListener(view);
    }

    @Override
    public final void onClick(View view) {
        this.view.handleClick(view);
    }
}
