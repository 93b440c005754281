/*
 * Reads this app's version code and name from the package manager and converts sp sizes to pixels.
 */
package com.ixvador.videodirect.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class ApkUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty PackageInfo, so the version code becomes 0 and the version
            // name null instead of an exception being thrown.
            return new PackageInfo();
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int sp2px(Context context, int spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to the nearest pixel: 13 sp at scale 2.75 gives 35.75 + 0.5 = 36.25, cast to 36.
        return (int) (spValue * scale + 0.5f);
    }
}
