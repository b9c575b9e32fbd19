// Stand-in for the Baidu Map SDK's overlay description (the SDK is not served by Maven Central, and drawing a map is a renderer's work).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
