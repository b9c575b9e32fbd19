// Stand-in for the Baidu Location SDK's listener (the SDK is not served by Maven Central, and locating is a device's work).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
