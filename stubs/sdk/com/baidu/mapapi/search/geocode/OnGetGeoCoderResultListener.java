// Stand-in for the Baidu Map Search SDK's geocoding listener (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
