/*
 * Stand-in for the Baidu map SDK's status-change factory, com.baidu.mapapi.map.MapStatusUpdateFactory.
 * Written from the app's calls zoomTo(float) and newLatLngZoom(LatLng, float); newLatLngBounds is used by
 * the stand-in OverlayManager.zoomToSpan.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom, null);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target, zoom, null);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, null, bounds);
    }
}
