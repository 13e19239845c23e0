/*
 * Stand-in for the Baidu search SDK's reverse-geocode request, com.baidu.mapapi.search.geocode.ReverseGeoCodeOption.
 * Written from the app's call new ReverseGeoCodeOption().location(LatLng).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    private LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public LatLng getLocation() {
        return location;
    }
}
