// Stand-in for Umeng share's image media (the Umeng share SDK is not served by Maven Central, and share and sign-in are a WeChat-backed service).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
