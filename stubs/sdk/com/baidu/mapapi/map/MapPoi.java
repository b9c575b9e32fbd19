// Stand-in for the Baidu Map SDK's tapped map label (the SDK is not served by Maven Central, and drawing a map is a renderer's work).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    private final LatLng position;

    public MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
