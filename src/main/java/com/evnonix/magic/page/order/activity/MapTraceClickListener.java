/*
 * Click listener tied to one map trace screen; each click on its view passes that activity to
 * MapTraceActivity.openShopUrl, and the listener keeps no other state.
 */
package com.evnonix.magic.page.order.activity;

import android.view.View;

final class MapTraceClickListener implements View.OnClickListener {
    private final MapTraceActivity activity;

    private MapTraceClickListener(MapTraceActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MapTraceActivity activity) {
        return new MapTraceClickListener(activity);
    }

    @Override public final void onClick(View v) {
        MapTraceActivity.openShopUrl(activity);
    }
}
