/*
 * Stand-in for the Baidu map SDK's status change, com.baidu.mapapi.map.MapStatusUpdate,
 * as made by MapStatusUpdateFactory and given to BaiduMap.setMapStatus / animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private static final int DEFAULT_VIEW_SIZE = 512;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this change; bounds are fitted into 80% of the view (512 px when not laid out yet). */
    MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
        LatLng newTarget = current.target;
        float newZoom = current.zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            double width = 0.8 * (viewWidth > 0 ? viewWidth : DEFAULT_VIEW_SIZE);
            double height = 0.8 * (viewHeight > 0 ? viewHeight : DEFAULT_VIEW_SIZE);
            double spanX = WebMercator.x(bounds.northeast.longitude, 0) - WebMercator.x(bounds.southwest.longitude, 0);
            double spanY = WebMercator.y(bounds.southwest.latitude, 0) - WebMercator.y(bounds.northeast.latitude, 0);
            double fit = Double.MAX_VALUE;
            if (spanX > 0) {
                fit = Math.min(fit, Math.log(width / spanX) / Math.log(2));
            }
            if (spanY > 0) {
                fit = Math.min(fit, Math.log(height / spanY) / Math.log(2));
            }
            newZoom = fit == Double.MAX_VALUE ? current.zoom : (float) fit;
        }
        if (target != null) {
            newTarget = target;
        }
        if (zoom != null) {
            newZoom = zoom;
        }
        return new MapStatus(newTarget, WebMercator.clampZoom(newZoom));
    }
}
