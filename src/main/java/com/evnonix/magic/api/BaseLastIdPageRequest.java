/*
 * Serializable paging request carrying a long starting position, page_from, together with a
 * page_size.
 */
package com.evnonix.magic.api;

import java.io.Serializable;

public class BaseLastIdPageRequest implements Serializable {
    public long page_from;
    public int page_size;

    public BaseLastIdPageRequest(long page_from, int page_size) {
        this.page_from = page_from;
        this.page_size = page_size;
    }
}
