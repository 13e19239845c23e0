/*
 * Serializable refund details; Order treats any status above zero as refunded.
 */
package com.evnonix.magic.model.order;

import java.io.Serializable;

/**
 * 订单退款
 */
public class OrderRefund implements Serializable {

	public String reason;
	public int status;
	public int money;
	public String content; // 退款描述
	public long finish_time; // 退款成功的时间

}
