// Stand-in for Baidu autoupdate's check callback (the autoupdate SDK is not served by Maven Central; the app only implements this interface).
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onNoUpdateFound();

    void onCheckComplete();
}
