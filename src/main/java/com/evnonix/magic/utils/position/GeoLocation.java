/*
 * Holds one coordinate pair with accuracy radius and capture time; Gson maps latitude and
 * longitude to the JSON keys lat and lng.
 */
package com.evnonix.magic.utils.position;

import com.baidu.location.BDLocation;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 经纬度类
 * 
 * @see LocationTracker
 */
public class GeoLocation implements Serializable {
	@SerializedName("lat")
	public double latitude;
	@SerializedName("lng")
	public double longitude;

	public float radius;
	public long time;

	public GeoLocation() {
	}

	/**
	 * Copies a Baidu fix and stamps the current time; with null everything stays 0, and the other
	 * constructors also leave time at 0.
	 */
	public GeoLocation(BDLocation bdLocation) {
		if (bdLocation != null) {
			longitude = bdLocation.getLongitude();
			latitude = bdLocation.getLatitude();
			radius = bdLocation.getRadius();
			time = System.currentTimeMillis();
		}
	}

	public GeoLocation(double lng, double lat) {
		longitude = lng;
		latitude = lat;
	}

	public GeoLocation(double lng, double lat, float radius) {
		longitude = lng;
		latitude = lat;
		this.radius = radius;
	}

	/**
	 * Treats null, or both values below 0.0001 such as the default 0,0, as no location.
	 */
	public static boolean isNull(GeoLocation location) {
		return location == null || (location.latitude < 0.0001 && location.longitude < 0.0001);
	}

	@Override
	public String toString() {
		return "GeoLocation{" + "latitude=" + latitude + ", longitude=" + longitude + ", radius=" + radius + ", time="
				+ time + '}';
	}

}
