/*
 * Handler callback that answers any message by showing a fixed toast on the recognize activity.
 * The activity posts an empty message to it when opening the camera fails.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import android.os.Handler;
import android.os.Message;

import com.evnonix.magic.utils.ToastUtils;

final class CameraErrorCallback implements Handler.Callback {

    private final CarLicenceRecognizeActivity activity;

    private CameraErrorCallback(CarLicenceRecognizeActivity activity) {
        this.activity = activity;
    }

    public static Handler.Callback create(CarLicenceRecognizeActivity activity) {
        return new CameraErrorCallback(activity);
    }

    @Override public final boolean handleMessage(Message msg) {
        ToastUtils.showToast(activity, "打开摄像头失败, 请在权限中心检查是否禁用");
        return true;
    }
}
