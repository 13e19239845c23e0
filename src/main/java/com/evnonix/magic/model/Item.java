/*
 * Serializable item record holding an id, a name and a description.
 */
package com.evnonix.magic.model;

import java.io.Serializable;

public class Item implements Serializable {
	public long id;
	public String name;
	public String desc;
}
