/*
 * Serializable paging summary with a has_more flag, page index, size and count.
 */
package com.evnonix.magic.model;

import java.io.Serializable;

public class PageResult implements Serializable {

	public int has_more;
	public int index;
	public int size;
	public int count;
}
