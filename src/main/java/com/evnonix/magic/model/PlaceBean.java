/*
 * Serializable place record whose fields Location.from copies, including a GeoLocation for
 * coordinates that may be null.
 */
package com.evnonix.magic.model;

import com.evnonix.magic.utils.position.GeoLocation;

import java.io.Serializable;

public class PlaceBean implements Serializable {
	public GeoLocation location;
	public String name;
	public String city;
    public String cityid;
	public String district;
	public String business;// 商圈
}
