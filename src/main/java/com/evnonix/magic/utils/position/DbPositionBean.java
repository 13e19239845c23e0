/*
 * Pairs a saved Location with its use count, the row shape PositionDao reads and writes.
 */
package com.evnonix.magic.utils.position;

import com.evnonix.magic.model.Location;

import java.io.Serializable;

public class DbPositionBean implements Serializable {
	public int count;
	public Location location = new Location();
}
