/*
 * Confirm callback for the error dialog's manual-input choice. It sets result code 100 with an
 * empty intent, finishes the activity, then reports an analytics event. The caller therefore sees
 * result code 100 rather than RESULT_OK.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import android.content.Intent;

import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.log.Event;
import com.evnonix.magic.view.dialog.ConfirmCallback;

final class ManualInputListener implements ConfirmCallback {

    private final CarLicenceRecognizeActivity activity;

    private ManualInputListener(CarLicenceRecognizeActivity activity) {
        this.activity = activity;
    }

    public static ConfirmCallback create(CarLicenceRecognizeActivity activity) {
        return new ManualInputListener(activity);
    }

    @Override public final void onConfirm() {
        activity.setResult(100, new Intent());
        activity.finish();
        Analytics.report(new Event("recognize_car_licence_manual_input"));
    }
}
