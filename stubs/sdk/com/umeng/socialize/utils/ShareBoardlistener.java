// Stand-in for Umeng share's board listener (the Umeng share SDK is not served by Maven Central, and share and sign-in are a WeChat-backed service).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform platform, SHARE_MEDIA media);
}
