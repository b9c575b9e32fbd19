// Stand-in for Umeng share's QueuedWork switch (the Umeng share SDK is not served by Maven Central, and share and sign-in are a WeChat-backed service).
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
