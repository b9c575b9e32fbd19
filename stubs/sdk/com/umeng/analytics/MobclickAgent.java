// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:analytics:7.5.4 is served, but runs only on top of Umeng common, whose class files fail JVM verification in this host): page statistics, a no-op.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL, E_DUM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /** Would count a page view for Umeng's statistics; nothing is recorded or sent. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
