/*
 * Serializable container grouping prepayment results for several payment channels, a payment
 * summary with an optional coupon, and an enum of coupon states.
 */
package com.evnonix.magic.model;

import java.io.Serializable;

public class PayModel implements Serializable {

	public static class PrePayResult implements Serializable {
		public Weipay weipay;
		public String alipay;
		public String baidupay;
		public String umpay;
	}

	/**
	 * The field names copy the snake_case JSON keys directly, so no SerializedName mapping is
	 * needed.
	 */
	public static class Weipay implements Serializable {
		public String app_id;
		public String nonce_str;
		public String package_value;
		public String partner_id;
		public String prepay_id;
		public String sign;
		public String time_stamp;
	}

	public static class Payment implements Serializable {

		public long orderId;
		public int price;
		public int need_pay;
		public Coupon coupon;
		public int balance;

	}
	
	public enum CouponKind {
		NONE, // 无券可抵扣
		NO_SELECTED, // 没有选中优惠券
		CASH, // 现金券
	}
}
