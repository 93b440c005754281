/*
 * Stores text values as one UTF-8 file per key in an app-private folder, reads them back, and can
 * empty that folder; a separate helper gives paths in an app folder on external storage. Read and
 * write errors are printed and swallowed, so callers never see an exception from them.
 */
package com.ixvador.videodirect.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本缓存：每个 key 一个文件，放在应用私有目录 files/cache_value 下。
 */
public class FileUtil {
    private static final String VALUE_DIR = "cache_value";
    /** SD 卡上的应用目录 */
    private static final String SD_DIR = "youxue";

    private static File valueDir(Context context) {
        return new File(context.getFilesDir(), VALUE_DIR);
    }

    public static void setCacheForValue(Context context, String key, String value) {
        File dir = valueDir(context);
        // The folder does not exist before the first write and FileOutputStream fails without it,
        // so mkdirs runs on every write and its result is ignored.
        dir.mkdirs();
        // Opening the stream truncates any earlier file for the key, so a write replaces the old
        // value instead of appending to it.
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存时返回 ""
     */
    public static String getValueFromKey(Context context, String key) {
        File file = new File(valueDir(context), key);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // One read may return fewer bytes than asked, so reading loops until the buffer is
            // full; if the file shrank meanwhile, read returns -1 and only the bytes already read
            // are decoded.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 删除全部文本缓存
     */
    public static void clearFile(Context context) {
        // listFiles returns null when the folder was never created, hence the check; only the
        // files inside are deleted and the folder itself stays.
        File[] files = valueDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * SD 卡应用目录下名为 name 的文件
     */
    public static File getTextPath(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), SD_DIR);
        dir.mkdirs();
        return new File(dir, name);
    }
}
