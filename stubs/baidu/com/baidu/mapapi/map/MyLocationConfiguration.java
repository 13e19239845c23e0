/*
 * Stand-in for the Baidu map SDK's "my location" display settings, com.baidu.mapapi.map.MyLocationConfiguration.
 * Written from the app's call new MyLocationConfiguration(LocationMode.NORMAL, boolean, BitmapDescriptor).
 */
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public enum LocationMode {
        /**
         * Only NORMAL here; the real enum also has FOLLOWING and COMPASS.
         */
        NORMAL
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
