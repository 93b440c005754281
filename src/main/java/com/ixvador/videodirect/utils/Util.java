/*
 * Each call creates and configures a separate BitmapUtils instance, so settings changed on one
 * returned instance do not carry over to another.
 */
package com.ixvador.videodirect.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class Util {

    /**
     * xUtils 图片加载，加载中和加载失败时显示 mipmapRes
     */
    public static BitmapUtils getBitmapUtils(Context context, int mipmapRes) {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(mipmapRes);
        bitmapUtils.configDefaultLoadFailedImage(mipmapRes);
        return bitmapUtils;
    }
}
