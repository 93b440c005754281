package cn.jiguang.api;

import android.content.Context;

/**
 * Stand-in for JCore's JAnalyticsAction: what cn/jiguang/analytics/android/a/g implements.
 */
public interface JAnalyticsAction {
    void dispatchPause(Context context);

    void dispatchResume(Context context);

    void dispatchStatus(Context context, String status);
}
