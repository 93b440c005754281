package cn.jiguang.analytics.android.c.d;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for a JAnalytics internal, so that g, h and i beside it compile unchanged. Neither
 * those three nor this one is run.
 * Whether a piece of report data is empty (h skips empty ones).
 */
public class b {

    public static boolean a(Object data) {
        if (data instanceof JSONArray) {
            return ((JSONArray) data).length() == 0;
        }
        if (data instanceof JSONObject) {
            return ((JSONObject) data).length() == 0;
        }
        return data == null;
    }
}
