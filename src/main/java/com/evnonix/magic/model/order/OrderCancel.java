/*
 * Serializable cancellation details; Order treats any step above zero as canceled, and the JSON
 * key cancel_time fills time.
 */
package com.evnonix.magic.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderCancel implements Serializable {

	public int step; // 取消订单对应的步骤，取消订单则跳到最后一步
	public int cancel_type;
	public String title;
	public String content; // 详情
	@SerializedName("cancel_time")
	public long time;
	public String url;

}
