/*
 * Opens screens by class, by class with extras copied from a Bundle, from a ready Intent, or by
 * class while closing the caller.
 */
package com.ixvador.videodirect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class IntentUtils {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The Bundle's keys become the Intent's extras, so the target reads them with
     * getIntent().getExtras().
     */
    public static void startActivityWithBean(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startIntentActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startActivityAndFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        // finish runs after startActivity, so the caller leaves the back stack and Back from the
        // new screen does not return to it.
        activity.finish();
    }
}
