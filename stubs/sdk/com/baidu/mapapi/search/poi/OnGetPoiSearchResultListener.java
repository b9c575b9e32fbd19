// Stand-in for the Baidu Map Search SDK's POI listener (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
