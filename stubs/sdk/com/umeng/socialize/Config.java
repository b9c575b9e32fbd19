// Stand-in for Umeng share's Config (the Umeng share SDK is not served by Maven Central, and share and sign-in are a WeChat-backed service).
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
