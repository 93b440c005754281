package cn.jiguang.analytics.android.c.a;

import android.util.Log;

/**
 * Stand-in for a JAnalytics internal, so that g, h and i beside it compile unchanged. Neither
 * those three nor this one is run.
 * The log that g and h write (tag, message); every level goes to the debug log here.
 */
public class b {

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.d(tag, message);
    }

    public static void f(String tag, String message) {
        Log.d(tag, message);
    }
}
