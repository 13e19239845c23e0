/*
 * Stand-in for the Baidu search SDK's geocoder callback, com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener.
 * Written from the app's implementation of both methods.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
