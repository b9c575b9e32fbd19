// Stand-in for the Baidu Map Search SDK's POI detail query (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String poiUid;

    public PoiDetailSearchOption poiUid(String poiUid) {
        this.poiUid = poiUid;
        return this;
    }
}
