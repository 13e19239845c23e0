/*
 * Stand-in for the Baidu map SDK's distance helper, com.baidu.mapapi.utils.DistanceUtil.
 * Written from the app's call getDistance(LatLng, LatLng): the great-circle distance in metres
 * (haversine on a sphere of the Earth's mean radius).
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public final class DistanceUtil {
    private static final double EARTH_MEAN_RADIUS_METRES = 6371008.8;

    private DistanceUtil() {
    }

    public static double getDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_MEAN_RADIUS_METRES * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
