/*
 * Gson-mapped, serializable order summary with a nested advisor and pick-up details; the JSON keys
 * type_name and step_status fill name and stateName.
 */
package com.evnonix.magic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderSimpleInfo implements Serializable {

	public long id; // 订单id
	public Advisor advisor;
	public int type;
	@SerializedName("type_name")
	public String name;
	@SerializedName("demand_name")
	public String demandName;
	public String price;
	@SerializedName("step_status")
	public String stateName;
	@SerializedName("take_car")
	public TakeCarInfo takeCarInfo;
	@SerializedName("create_time")
	public long createTime;

}
