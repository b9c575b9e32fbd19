// Stand-in for Umeng share's PlatformConfig (the Umeng share SDK is not served by Maven Central, and share and sign-in are a WeChat-backed service).
package com.umeng.socialize;

/** Keeps the WeChat app id and secret the app registers; the stand-in never sends them anywhere. */
public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
