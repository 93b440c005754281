/*
 * Hands out Universal Image Loader display options for three kinds of image; every call builds a
 * fresh options object.
 */
package com.ixvador.videodirect.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader 的显示选项：图片都缓存在内存和磁盘中。
 */
public class ImageHttpLoad {

    /**
     * 头像
     */
    public static DisplayImageOptions ImageCreateInit() {
        // Clearing the view before loading stops a recycled row from showing the previous avatar
        // until the new one arrives.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * 轮播图和课程封面，按控件大小缩放
     */
    public static DisplayImageOptions ImageViewPagerInit() {
        // EXACTLY decodes down to the view's size, and RGB_565 stores 2 bytes per pixel instead of
        // 4, halving bitmap memory but dropping transparency.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 小图标
     */
    public static DisplayImageOptions ImageIconInit() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
