// Stand-in for the Baidu Map SDK's overlay (the SDK is not served by Maven Central, and drawing a map is a renderer's work).
package com.baidu.mapapi.map;

/** Something added to a BaiduMap; kept as a plain object, nothing is drawn. */
public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
