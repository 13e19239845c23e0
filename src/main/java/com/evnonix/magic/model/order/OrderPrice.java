/*
 * Serializable price breakdown kept as strings exactly as the JSON gives them; short keys such as
 * item, service and pay map to longer field names.
 */
package com.evnonix.magic.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderPrice implements Serializable {

	@SerializedName("item")
	public String itemPrice; // 型材费
	@SerializedName("service")
	public String servicePrice; // 服务费
	@SerializedName("service_actual")
	public String serviceActual; // 实际服务费
	@SerializedName("pay")
	public String payPrice; // 支付费
	@SerializedName("service_subsidy_content")
	public String subsidyContent; // 下单补贴内容
	@SerializedName("service_subsidy")
	public String subsidyPrice; // 服务补贴

}
