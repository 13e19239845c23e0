/*
 * Confirm handler that reads the year, month and seconds from the dialog's picker and reports them
 * to the dialog's listener, if one is set.
 */
package com.evnonix.magic.page.create_order.dialog;

import android.view.View;

final class YesClickListener implements View.OnClickListener {
    private final CarBuyTimeDialog dialog;

    private YesClickListener(CarBuyTimeDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CarBuyTimeDialog dialog) {
        return new YesClickListener(dialog);
    }

    public final void onClick(View view) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onTimeSelected(this.dialog, this.dialog.timePicker.getYear(), this.dialog.timePicker.getMonth(),
                    this.dialog.timePicker.getTimeInSeconds());
        }
        // Dismissal runs whether or not a listener was set.
        this.dialog.dismiss();
    }
}
