/*
 * Stand-in for the Baidu map SDK's info window, com.baidu.mapapi.map.InfoWindow: a view shown above a point.
 * Written from the app's call new InfoWindow(View, LatLng, int yOffset); a negative offset lifts it.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {
    private final View view;
    private final LatLng position;
    private final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getYOffset() {
        return yOffset;
    }
}
