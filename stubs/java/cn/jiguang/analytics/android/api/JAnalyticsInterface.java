package cn.jiguang.analytics.android.api;

import android.content.Context;

/**
 * Stand-in for the JAnalytics analytics service (a plain stand-in: nothing is collected or sent).
 */
public class JAnalyticsInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void initCrashHandler(Context context) {
    }
}
