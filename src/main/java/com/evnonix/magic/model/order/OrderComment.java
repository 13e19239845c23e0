/*
 * Serializable review of an order with three integer ratings, text, a creation time and the order
 * id.
 */
package com.evnonix.magic.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderComment implements Serializable {

	public String content;
	public int attitude;
	public int professional;
	public int punctuality;
	@SerializedName("create_time")
	public long createTime;
	public long order_id;

}
