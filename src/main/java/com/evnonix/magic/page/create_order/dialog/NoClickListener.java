/*
 * Cancel handler for the buy-time dialog: it only dismisses and never calls the dialog's listener,
 * so no selection is reported.
 */
package com.evnonix.magic.page.create_order.dialog;

import android.view.View;

final class NoClickListener implements View.OnClickListener {
    private final CarBuyTimeDialog dialog;

    private NoClickListener(CarBuyTimeDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CarBuyTimeDialog dialog) {
        return new NoClickListener(dialog);
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
