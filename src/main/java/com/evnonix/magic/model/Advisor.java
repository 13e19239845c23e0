/*
 * Gson-mapped, serializable record of an advisor's contact details; the JSON key headimg fills
 * headImageUrl.
 */
package com.evnonix.magic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Advisor implements Serializable {

	public String mobile;
	public long id;
	public String name;
	@SerializedName("headimg")
	public String headImageUrl; // 私人顾问头像Url
}
