// Stand-in for Umeng common's UMConfigure (com.umeng.umsdk:common:1.5.4 is served, but its class files fail JVM verification (no stackmap frames), so it cannot run in this host): analytics set-up, a no-op.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void setLogEnabled(boolean enabled) {
    }

    /** Would register the app key with Umeng's analytics servers; nothing is sent from here. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
