/*
 * Serializable courier details; the JSON key expressName fills name.
 */
package com.evnonix.magic.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 快递信息
 */
public class OrderExpress implements Serializable {

	public String id;
	@SerializedName("expressName")
	public String name;

}
