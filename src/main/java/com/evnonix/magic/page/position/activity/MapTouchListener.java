/*
 * Map touch listener for the picker that reverse geocodes the map's current center when a finger
 * lifts, so panning the map refreshes the address list; all other touch actions are ignored.
 */
package com.evnonix.magic.page.position.activity;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

final class MapTouchListener implements BaiduMap.OnMapTouchListener {

    private final PositionSelActivity activity;

    private MapTouchListener(PositionSelActivity activity) {
        this.activity = activity;
    }

    public static BaiduMap.OnMapTouchListener create(PositionSelActivity activity) {
        return new MapTouchListener(activity);
    }

    @Override
    public final void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.reverseGeocode(activity.baiduMap.getMapStatus().target);
        }
    }

}
