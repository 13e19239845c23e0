/*
 * Gson-mapped, serializable coupon record whose snake_case JSON keys are mapped onto camelCase
 * fields through SerializedName, with integer constants from 11 to 18 for the category field.
 */
package com.evnonix.magic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon implements Serializable {
	public static final int CATEGORY_BY = 11;
	public static final int CATEGORY_TM = 12;
	public static final int CATEGORY_QMHL = 13;
	public static final int CATEGORY_SDQJ = 14;
	public static final int CATEGORY_BP = 15;
	public static final int CATEGORY_NJ = 16;
	public static final int CATEGORY_JJZ = 17;
	public static final int CATEGORY_WZ = 18;
	public long id; // 优惠券id
	public int type; // 优惠券类型
	@SerializedName("coupon_name")
	public String couponName; // 优惠券名称
	public int category; // 优惠券类型（为了区分优惠券CODE）
	/**
	 * The JSON key coupon_amount fills couponNum, the amount deducted.
	 */
	@SerializedName("coupon_amount")
	public int couponNum; // 抵扣金额
	@SerializedName("pay_price")
	public int payPrice; // 订单支付金额
	@SerializedName("send_reason")
	public String sendReason; // 发放原因（如：注册送红包）
	@SerializedName("end_date")
	public String endDate; // 截止日期
	public int num; // 数量
	public int expired; // 是否过期
}
