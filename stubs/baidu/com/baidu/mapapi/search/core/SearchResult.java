/*
 * Stand-in for the Baidu search SDK's result base, com.baidu.mapapi.search.core.SearchResult.
 * Written from the app's check result.error != SearchResult.ERRORNO.NO_ERROR.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only two of the real ERRORNO's codes are here.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    /** NO_ERROR unless set otherwise. */
    public ERRORNO error = ERRORNO.NO_ERROR;
}
