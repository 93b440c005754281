/*
 * Measures and empties the app's cache directories. Both public methods use the same directory
 * set, so measuring and clearing always cover the same places. getFolderSize and deleteContents
 * each walk every tree recursively, and getFormatSize turns the byte total into readable text.
 */
package com.ixvador.videodirect.utils;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 缓存大小与清除：应用的缓存目录（HuatecApplication 指向图片缓存目录）和外部缓存目录。
 */
public class DataCleanUtils {

    private static Set<File> cacheDirs(Context context) {
        Set<File> dirs = new LinkedHashSet<>();
        dirs.add(context.getApplicationContext().getCacheDir());
        dirs.add(context.getExternalCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable; removing null
        // keeps the loops below from failing.
        dirs.remove(null);
        return dirs;
    }

    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += getFolderSize(dir);
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            deleteContents(dir);
        }
    }

    private static long getFolderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // listFiles gives null for a plain file, so this is the leaf case; a directory adds
            // only what its children add.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Children are emptied before they are deleted, since a directory can only be deleted
            // once it is empty; the top cache directory itself is kept.
            child.delete();
        }
    }

    /**
     * 例如 0 为 "0B"，1536 为 "1.50KB"
     */
    private static String getFormatSize(long size) {
        // Below 1024 the result is whole bytes without decimals, e.g. 1023 gives "1023B".
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Stops at GB: 3 * 1024^4 bytes prints as "3072.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.2f%s", value, units[unit]);
    }
}
