/*
 * Gson-mapped, serializable point-of-interest address that also carries its city's id, province
 * id, names, pinyin, prefix and centre coordinates.
 */
package com.evnonix.magic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class POIAddressInfo implements Serializable {
    public String name;
    public String area;
    public String district;
    public String address;
    @SerializedName("city_pinyin")
    public String cityPinYin;
    /**
     * cityId is a long here, while Location stores its city id as a String.
     */
    @SerializedName("city_id")
    public long cityId;
    @SerializedName("province_id")
    public int provinceId;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("city_short_name")
    public String cityShortName;
    @SerializedName("city_prefix")
    public String cityPrefix;
    @SerializedName("city_latitude")
    public double cityLatitude;
    @SerializedName("city_longitude")
    public double cityLongitude;
}
