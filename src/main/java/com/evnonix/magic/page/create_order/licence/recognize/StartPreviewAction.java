/*
 * Action that starts the shared camera's preview on the activity's surface view, passing the
 * screen aspect as height divided by width. For example, a 1080x1920 screen gives about 1.78. The
 * emitted item is ignored.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.page.create_order.licence.recognize.camera.CameraManager;

import rx.functions.Action1;

final class StartPreviewAction implements Action1<Object> {

    private final CarLicenceRecognizeActivity activity;

    private StartPreviewAction(CarLicenceRecognizeActivity activity) {
        this.activity = activity;
    }

    public static Action1<Object> create(CarLicenceRecognizeActivity activity) {
        return new StartPreviewAction(activity);
    }

    @Override
    public final void call(Object ignore) {
        CameraManager.getInstance().startPreview(activity.surfaceView, (float) AppInfo.screenHeight / (float) AppInfo.screenWidth);
    }
}
