/*
 * Push channel named getui; on initialize it starts the Getui SDK's PushManager with the context
 * held by the base class.
 */
package com.evnonix.magic.push.channel;

import android.content.Context;

import com.igexin.sdk.PushManager;

public final class GetuiChannel extends PushChannel {

    public GetuiChannel(Context context) {
        super(context);
    }

    @Override
    public final String getChannelName() {
        return "getui";
    }

    @Override
    public final void initialize() {
        PushManager.getInstance().initialize(this.getContext());
    }
}
