/*
 * Stand-in for the Baidu map SDK's marker image factory, com.baidu.mapapi.map.BitmapDescriptorFactory.
 * Written from the app's call fromResource(int).
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
