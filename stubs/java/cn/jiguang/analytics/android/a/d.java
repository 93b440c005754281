package cn.jiguang.analytics.android.a;

import android.content.Context;

/**
 * Stand-in for a JAnalytics internal, so that g, h and i beside it compile unchanged. Neither
 * those three nor this one is run.
 * The dispatcher that g hands page resumes and pauses to; g also sets its flag.
 */
class d {
    private boolean a;

    void a(Context context) {
    }

    void b(Context context) {
    }

    static boolean access$4700(d owner, boolean value) {
        owner.a = value;
        return value;
    }
}
