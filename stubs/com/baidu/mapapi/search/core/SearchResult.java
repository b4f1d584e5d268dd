// Stand-in for com.baidu.mapapi.search.core.SearchResult (Baidu Map / Location SDK), written for this project's callers.
// The outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
