/*
 * Serializable status and content pair for repeating an order.
 */
package com.evnonix.magic.model.order;

import java.io.Serializable;

/**
 * 快速创建同类订单
 */
public class OrderRepeat implements Serializable {

	public int status;
	public String content;

}
