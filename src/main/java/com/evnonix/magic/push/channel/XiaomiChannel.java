/*
 * Push channel named xiaomi; on initialize it registers with Xiaomi's MiPushClient using the app
 * id and key from the app config.
 */
package com.evnonix.magic.push.channel;

import android.content.Context;

import com.evnonix.magic.app.AppContainer;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class XiaomiChannel extends PushChannel {

    public XiaomiChannel(Context context) {
        super(context);
    }

    @Override
    public final String getChannelName() {
        return "xiaomi";
    }

    @Override
    public final void initialize() {
        MiPushClient.registerPush(this.getContext(), AppContainer.getInstance().getAppConfig().getMipushAppId(),
                AppContainer.getInstance().getAppConfig().getMipushAppKey());
    }

}
