/*
 * Serializable order step whose id holds a STEP_ code and whose status is compared with the
 * STATUS_ constants. Normal steps run from 10 to 70 in tens with demand at 5, while cancel (100)
 * and refund (110) sit above all of them.
 */
package com.evnonix.magic.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderStep implements Serializable {

	/** 订单步骤：预约 */
	public static final int STEP_BOOKING = 10;
	/** 订单步骤：提车 */
	public static final int STEP_TAKECAR = 20;
	/** 订单步骤：维修 */
	public static final int STEP_SERVICING = 30;
	/** 订单步骤：还车 */
	public static final int STEP_BACKCAR = 40;
	/** 订单步骤：支付 */
	public static final int STEP_PAY = 50;
	/** 订单步骤：评论 */
	public static final int STEP_COMMENT = 60;
	/** 订单步骤：完成 */
	public static final int STEP_COMPLETE = 70;
	/** 订单步骤：需求 */
	public static final int STEP_DEMAND = 5;
	/** 订单步骤：取消 */
	public static final int STEP_CANCEL = 100;
	/** 订单步骤：退款 */
	public static final int STEP_REFUND = 110;

	public static final int STATUS_DOING = 1; // 进行中
	public static final int STATUS_COMPLETE = 2; // 完成

	/**
	 * The JSON key step fills id; Order.isPayCompleted compares these ids by size, so the numeric
	 * order of the codes matters.
	 */
	@SerializedName("step")
	public int id; // 步骤id
	@SerializedName("content")
	public String name; // 步骤描述
	public int status;
	@SerializedName("update_time")
	public long time;
	@SerializedName("sub_content")
	public String desc; // 步骤详情
	@SerializedName("short_content")
	public String shortContent; // 简要描述

}
