/*
 * Serializable pairing of a Location with a long time value.
 */
package com.evnonix.magic.model;

import java.io.Serializable;

public class TakeCarInfo implements Serializable {

	public Location location;
	public long time;

}
