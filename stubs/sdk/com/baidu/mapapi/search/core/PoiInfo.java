// Stand-in for the Baidu Map Search SDK's place record (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public LatLng location;
}
