/*
 * Confirm callback for the error dialog's retake choice. It clears the preview and reports an
 * analytics event, leaving the activity open with recognizing already false, so the next shutter
 * press captures again.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.log.Event;
import com.evnonix.magic.view.dialog.ConfirmCallback;

final class RetakeListener implements ConfirmCallback {

    private final CarLicenceRecognizeActivity activity;

    private RetakeListener(CarLicenceRecognizeActivity activity) {
        this.activity = activity;
    }

    public static ConfirmCallback create(CarLicenceRecognizeActivity activity) {
        return new RetakeListener(activity);
    }

    @Override public final void onConfirm() {
        activity.mImageViewPreview.setImageBitmap(null);
        Analytics.report(new Event("recognize_car_licence_again_scan"));
    }
}
