/*
 * Alert dialog whose whole content is a CarBuyTimePicker. Its yes button reports the picked year,
 * month and time to the registered listener, and its no button only closes the dialog.
 */
package com.evnonix.magic.page.create_order.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.evnonix.magic.R;

public final class CarBuyTimeDialog extends AlertDialog {
    /**
     * Read by YesClickListener; while it is null, confirming only dismisses.
     */
    OnTimeSelectedListener listener;
    CarBuyTimePicker timePicker;

    public CarBuyTimeDialog(Context context) {
        super(context);
        this.timePicker = new CarBuyTimePicker(context);
        setView(this.timePicker, 0, 0, 0, 0);
        // With the window background cleared, only the picker layout's own drawing shows.
        getWindow().setBackgroundDrawable(null);
        this.timePicker.findViewById(R.id.yes).setOnClickListener(YesClickListener.create(this));
        this.timePicker.findViewById(R.id.no).setOnClickListener(NoClickListener.create(this));
    }

    public final void setListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.listener = onTimeSelectedListener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(AlertDialog alertDialog, int year, int month, long timeInSeconds);
    }
}
