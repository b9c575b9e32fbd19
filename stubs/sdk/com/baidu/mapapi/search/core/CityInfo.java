// Stand-in for the Baidu Map Search SDK's city suggestion (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
