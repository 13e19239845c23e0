/*
 * Stand-in for the Baidu search SDK's place entry, com.baidu.mapapi.search.core.PoiInfo.
 * Written from the app's reads of name, address and location.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
