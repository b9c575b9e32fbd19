// Stand-in for the Baidu Map SDK's image factory (the SDK is not served by Maven Central, and drawing a map is a renderer's work).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
