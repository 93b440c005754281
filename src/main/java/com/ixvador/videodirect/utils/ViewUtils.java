/*
 * Converts dp to pixels and pixels to sp using the display metrics.
 */
package com.ixvador.videodirect.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class ViewUtils {

    public static int dpToPx(Resources res, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 1 dp at density 2.75 gives 3.25, which becomes
        // 3.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        // Divides by scaledDensity, which includes the user's font-size setting, and does not
        // round.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
