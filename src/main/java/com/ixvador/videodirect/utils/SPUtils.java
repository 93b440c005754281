/*
 * Writes and reads single preference values, choosing the typed SharedPreferences call from the
 * runtime type of the value or of the default.
 */
package com.ixvador.videodirect.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvador.videodirect.var.ConstUtils;

/**
 * SharedPreferences 存取，所有值都在同一个文件 ConstUtils.FILE_NAME 中。
 * get 按默认值的类型读取，返回同一类型的值。
 */
public class SPUtils {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(ConstUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any object that is not Integer or Boolean is cast to String, so passing a Long throws
     * ClassCastException; apply updates memory at once and writes to disk in the background.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, (String) object);
        }
        editor.apply();
    }

    /**
     * A default of the wrong type, e.g. get(ctx, "isNet", 0) after storing a Boolean, makes
     * SharedPreferences throw ClassCastException; a null default is read as a string.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
