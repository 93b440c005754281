package cn.jiguang.analytics.android.a;

/**
 * Stand-in for a JAnalytics internal, so that g, h and i beside it compile unchanged. Neither
 * those three nor this one is run.
 * An action whose data h collects through a() (null when it has none).
 */
public abstract class a {
    public abstract Object a();
}
