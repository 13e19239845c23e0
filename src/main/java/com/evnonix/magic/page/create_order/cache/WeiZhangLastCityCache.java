/*
 * Serializable city record; Gson maps name to "city_name", defaulting to 北京 with enable 1.
 */
package com.evnonix.magic.page.create_order.cache;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeiZhangLastCityCache implements Serializable {

	@SerializedName("city_name")
	public String name = "北京";
	public int enable = 1;

}
