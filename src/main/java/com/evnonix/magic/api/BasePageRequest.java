/*
 * Serializable paging request pairing an int page_index with a page_size, and both fields stay
 * publicly writable.
 */
package com.evnonix.magic.api;

import java.io.Serializable;

public class BasePageRequest implements Serializable {
    public int page_index;
    public int page_size;

    public BasePageRequest(int page_index, int page_size) {
        this.page_index = page_index;
        this.page_size = page_size;
    }

}
