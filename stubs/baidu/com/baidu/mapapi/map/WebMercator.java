/*
 * Part of the Baidu map SDK stand-in (com.baidu.mapapi.map): the projection the stand-in map pans, fits and places
 * its info window with.
 * A square world of 256 * 2^zoom pixels, as web maps use. Not an SDK class; package-private.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class WebMercator {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private WebMercator() {
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    static double x(double longitude, float zoom) {
        return (longitude + 180.0) / 360.0 * worldSize(zoom);
    }

    static double y(double latitude, float zoom) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static LatLng toLatLng(double x, double y, float zoom) {
        double size = worldSize(zoom);
        double longitude = x / size * 360.0 - 180.0;
        double latitude = 90.0 - 360.0 * Math.atan(Math.exp((y / size - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, longitude);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
