// Stand-in for the Baidu Map Search SDK's reverse geocoding query (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    int newVersion;
    LatLng location;

    public ReverseGeoCodeOption newVersion(int newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
