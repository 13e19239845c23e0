/*
 * Gson-mapped, serializable car details for an order; the JSON keys start_run and mileage fill
 * startTime and mileages.
 */
package com.evnonix.magic.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderCar implements Serializable {

	@SerializedName("car_id")
	public long carId;
	@SerializedName("model_name")
	public String modelName; // 车辆类型：迷你型、经济型等
	@SerializedName("start_run")
	public long startTime; // 车辆上路时间
	@SerializedName("mileage")
	public int mileages; // 车辆表显里程

}
