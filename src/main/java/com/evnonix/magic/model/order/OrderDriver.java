/*
 * Serializable driver record; as in Advisor, the JSON key headimg fills headImageUrl.
 */
package com.evnonix.magic.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDriver implements Serializable {

	public long id;
	public String name; // 司机名称
	@SerializedName("headimg")
	public String headImageUrl; // 司机头像Url

}
