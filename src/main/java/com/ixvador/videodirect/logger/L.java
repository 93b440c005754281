/*
 * Static logging helpers: e takes a tag from the caller, while d always uses the fixed tag.
 */
package com.ixvador.videodirect.logger;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "videodirect";

    /**
     * msg may be null (callers pass an exception's getMessage()), which Log would refuse.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        // Unlike e, d passes msg straight through.
        Log.d(TAG, msg);
    }
}
