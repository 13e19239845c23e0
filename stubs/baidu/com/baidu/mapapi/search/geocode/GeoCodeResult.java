/*
 * Stand-in for the Baidu search SDK's address-to-position result, com.baidu.mapapi.search.geocode.GeoCodeResult.
 * The app only names it in OnGetGeoCoderResultListener and never asks for one.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
