// Stand-in for the Baidu Map Search SDK's POI detail result (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private final String name;
    private final String address;

    public PoiDetailResult(ERRORNO error, String name, String address) {
        super(error);
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
