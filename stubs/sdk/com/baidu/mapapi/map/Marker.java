// Stand-in for the Baidu Map SDK's marker (the SDK is not served by Maven Central, and drawing a map is a renderer's work).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
