/*
 * Dialog dismiss callback that clears the recognize activity's preview image, so the cropped
 * picture from a failed attempt stops showing once the error dialog closes.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import com.evnonix.magic.view.dialog.DismissCallback;

final class ClearPreviewListener implements DismissCallback {

    private final CarLicenceRecognizeActivity activity;

    private ClearPreviewListener(CarLicenceRecognizeActivity activity) {
        this.activity = activity;
    }

    public static DismissCallback create(CarLicenceRecognizeActivity activity) {
        return new ClearPreviewListener(activity);
    }

    @Override public final void onDismiss() {
        activity.mImageViewPreview.setImageBitmap(null);
    }
}
