/*
 * Passes the cache folder straight to Universal Image Loader's UnlimitedDiskCache and adds no
 * behaviour of its own.
 */
package com.ixvador.videodirect.utils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/**
 * 不限大小的图片磁盘缓存
 */
public class UnlimitedDiscCache extends UnlimitedDiskCache {

    public UnlimitedDiscCache(File cacheDir) {
        super(cacheDir);
    }
}
