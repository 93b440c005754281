/*
 * Holds the single HttpUtils for the app. init must run before getHttpUtils, which otherwise
 * throws.
 */
package com.ixvador.videodirect.web.http;

import com.lidroid.xutils.HttpUtils;

public class RequestManager {
    private static HttpUtils mHttpUtils;

    private RequestManager() {
    }

    public static void init() {
        // 20 * 1000 = 20000 milliseconds passed as the timeout.
        mHttpUtils = new HttpUtils(20 * 1000);
        mHttpUtils.configCurrentHttpCacheExpiry(0);
        mHttpUtils.configDefaultHttpCacheExpiry(0);
    }

    public static HttpUtils getHttpUtils() {
        if (mHttpUtils != null) {
            return mHttpUtils;
        } else {
            throw new IllegalStateException("mHttpRequest not initialized");
        }
    }

}
