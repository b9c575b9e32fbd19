// Stand-in for the Baidu Map Search SDK's indoor POI result (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
    public PoiIndoorResult(ERRORNO error) {
        super(error);
    }
}
