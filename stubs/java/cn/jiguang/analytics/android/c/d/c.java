package cn.jiguang.analytics.android.c.d;

/**
 * Stand-in for a JAnalytics internal, so that g, h and i beside it compile unchanged. Neither
 * those three nor this one is run.
 * Whether a text is empty (g tells an empty status apart).
 */
public class c {

    public static boolean a(String text) {
        return text == null || text.isEmpty();
    }
}
