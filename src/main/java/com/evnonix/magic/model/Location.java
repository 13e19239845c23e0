/*
 * Serializable place with coordinates plus city and area details. It can be built empty, from a
 * longitude-latitude pair, or from a PlaceBean. The isNull checks treat a location with no name
 * and coordinates below 0.0001 as unset.
 */
package com.evnonix.magic.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evnonix.magic.utils.position.GeoLocation;

import java.io.Serializable;

public class Location implements Serializable {
    public String name;
    public double latitude;
    public double longitude;
    @SerializedName("city_id")
    public String cityId;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("area")
    public String business;// 商圈
    public String address;
    public String distance;
    public String district;
    
    public Location() {
    }
    
    /**
     * The parameters come longitude first and latitude second.
     */
    public Location(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public static boolean isNull(Location location) {
        return location == null || location.isNull();
    }

    public boolean isNull() {
        // All three conditions must hold: a location with no name at (0, 0) is null, while one at
        // (39.9, 116.4) is not.
        return TextUtils.isEmpty(name) && latitude < 0.0001 && longitude < 0.0001;
    }

    /**
     * A null place yields an empty Location, never null.
     */
    public static Location from(PlaceBean place) {
        Location retLocation = new Location();
        if (place != null) {
            // Puts a new GeoLocation on the caller's PlaceBean itself, so the coordinate reads
            // below never dereference null.
            if (place.location == null) {
                place.location = new GeoLocation();
            }
            
            retLocation.name = place.name;
            retLocation.cityId = place.cityid;
            retLocation.cityName = place.city;
            // address and distance are not copied from the place; they are set to empty strings.
            retLocation.address = "";
            
            retLocation.business = place.business;
            retLocation.distance = "";
            retLocation.district = place.district;
            retLocation.latitude = place.location.latitude;
            retLocation.longitude = place.location.longitude;
            
        }
        return retLocation;
    }
}
