// Stand-in for Umeng share's platform list (the Umeng share SDK is not served by Maven Central, and share and sign-in are a WeChat-backed service).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The label the share board shows for this platform. */
    public String getShowWord() {
        return showWord;
    }
}
