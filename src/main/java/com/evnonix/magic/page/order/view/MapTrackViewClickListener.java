package com.evnonix.magic.page.order.view;

import android.view.View;

/**
 * Ignores which view was clicked and calls MapTrackView.openShopUrl with the held view.
 */
final class MapTrackViewClickListener implements View.OnClickListener {
    private final MapTrackView mView;

    private MapTrackViewClickListener(MapTrackView view) {
        mView = view;
    }

    public static View.OnClickListener create(MapTrackView view) {
        return new MapTrackViewClickListener(view);
    }

    @Override
    public final void onClick(View v) {
        MapTrackView.openShopUrl(mView);
    }
}
