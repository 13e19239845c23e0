/*
 * Serializable shop with a name, URL and Location.
 */
package com.evnonix.magic.model.order;

import com.evnonix.magic.model.Location;

import java.io.Serializable;

public class OrderShop implements Serializable {

	public String name;
	public String url;
	public Location location;

}
