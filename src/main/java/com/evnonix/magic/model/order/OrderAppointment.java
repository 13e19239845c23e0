/*
 * Gson-mapped, serializable appointment with a start-end window, a single time value, a fixed
 * location and a current location, plus an integer has_manual flag.
 */
package com.evnonix.magic.model.order;

import com.google.gson.annotations.SerializedName;
import com.evnonix.magic.model.Location;

import java.io.Serializable;

public class OrderAppointment implements Serializable {

	@SerializedName("start_time")
	public long startTime;
	@SerializedName("end_time")
	public long endTime;
	@SerializedName("location")
	public Location location;
	@SerializedName("time")
	public long time;
	@SerializedName("current_location")
	public Location currentLocation;

	public int has_manual;

}
