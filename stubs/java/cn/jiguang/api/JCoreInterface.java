package cn.jiguang.api;

import android.content.Context;

import org.json.JSONArray;

/**
 * Stand-in for JCore (a plain stand-in: there is no Jiguang server here). The device is never
 * registered, and reported data goes nowhere.
 */
public class JCoreInterface {

    public static boolean isValidRegistered() {
        return false;
    }

    public static void reportHttpData(Context context, JSONArray data, String sdkType) {
    }
}
