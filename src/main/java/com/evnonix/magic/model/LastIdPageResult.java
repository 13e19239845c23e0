/*
 * Serializable paging summary with a has_more flag, size, count and from and to bounds.
 */
package com.evnonix.magic.model;

import java.io.Serializable;

public class LastIdPageResult implements Serializable {

	public int has_more;
	public int size;
	public int count;
	public long from;
	public long to;

}
