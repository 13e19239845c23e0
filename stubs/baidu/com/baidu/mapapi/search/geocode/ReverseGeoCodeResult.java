/*
 * Stand-in for the Baidu search SDK's position-to-address result, com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.
 * Written from the app's reads: error, getPoiList(), getBusinessCircle() (comma-separated names),
 * getAddressDetail().city / .district. A test fills one with the setters and hands it to GeoCoder.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String city;
        public String district;
    }

    private List<PoiInfo> poiList;
    private String businessCircle;
    private AddressComponent addressDetail;

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public void setBusinessCircle(String businessCircle) {
        this.businessCircle = businessCircle;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(AddressComponent addressDetail) {
        this.addressDetail = addressDetail;
    }
}
