/*
 * Serializable image entry with a URL, title and description.
 */
package com.evnonix.magic.model.order;

import java.io.Serializable;

public class OrderImage implements Serializable {

	public String url;
	public String title;
	public String desc; // 描述

}
