package cn.jiguang.analytics.android.c.d;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for a JAnalytics internal, so that g, h and i beside it compile unchanged. Neither
 * those three nor this one is run.
 * Whether the app holds a permission (h asks before it reads the network state).
 */
public class a {

    public static boolean b(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
