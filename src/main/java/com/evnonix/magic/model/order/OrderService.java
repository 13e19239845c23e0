/*
 * Serializable service record with start and end times and a list of images, mapped from
 * start_time, end_time and images.
 */
package com.evnonix.magic.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderService implements Serializable {

	@SerializedName("start_time")
	public long startTime; // 开始维修时间
	@SerializedName("end_time")
	public long endTime; // 结束维修时间
	@SerializedName("images")
	public List<OrderImage> images; // 维修后图片 

}
