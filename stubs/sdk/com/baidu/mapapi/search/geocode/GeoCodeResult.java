// Stand-in for the Baidu Map Search SDK's geocoding result (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
