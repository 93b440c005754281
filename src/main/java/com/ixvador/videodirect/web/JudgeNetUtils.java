/*
 * Turns raw response text into a message for the user, or into a pass/fail flag, by substring
 * matching, and checks through ConnectivityManager whether Wi-Fi or mobile data is connected. The
 * text checks run from top to bottom and the first match wins, so branch order decides the result
 * when a text holds several markers. The network check also stores its last results in static
 * fields.
 */
package com.ixvador.videodirect.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * 网络处理
 */
public class JudgeNetUtils {
    private static boolean isWIFI;
    private static boolean isMobile;

    private static JudgeNetUtils instance;

    private JudgeNetUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; it is needed
     * only to reach the instance method HanlderResponseDataNotToast.
     */
    public static JudgeNetUtils getInstance() {
        if (instance == null) {
            instance = new JudgeNetUtils();
        }
        return instance;
    }

    /**
     * 网络返回数据错误捕获，返回提示文字
     */
    public static String HanlderResponseData(String strJsonData) {
        // Blank input, null included, gives the no-data text. The exact text error, or any text
        // holding refused, is caught before the HTML test. A body that starts with <! is reported
        // as no service data even if it also says Not Found. Text matching no marker returns 请求成功,
        // the same text as SystemContent.RESPONSE_SUCCESS.
        if (StringUtils.isNotBlank(strJsonData)) {
            // 地址错误或拒绝访问
            if (strJsonData.equals("error") || strJsonData.contains("refused")) {

                return "当前网络状态不好，请稍后再试";

            } else if (!strJsonData.startsWith("<!")) {
                if (strJsonData.contains("Not Found")) {

                    return "找不到目的资源";

                } else if (strJsonData.contains(" No address associated with hostname")) {

                    return "未知错误，没有地址和主机名";

                } else if (strJsonData.contains("ENOENT (No such file or directory)")) {

                    return "找不到该文件";

                } else if (strJsonData.contains("500 Internal Server Error")) {

                    return "服务器没有响应，请稍后再试";

                } else if (strJsonData.contains("SocketTimeoutException") || strJsonData.contains("Connection reset by peer") || strJsonData.contains("timed out")) {

                    return "链接超时，请稍后再试";

                }
            } else {
                // 返回的是网页而不是数据
                return "无服务数据";

            }
        } else {
            // 服务器没有数据
            return "没有获取到新的数据";

        }
        return "请求成功";
    }

    /**
     * 网络返回数据错误捕获，不提示
     */
    public boolean HanlderResponseDataNotToast(Context context, String strJsonData) {
        // 服务器没有数据
        if (StringUtils.isNotBlank(strJsonData)) {
            // Returns false on blank text or on any listed marker, and true otherwise. Unlike
            // HanlderResponseData, it checks for doPostError instead of the exact text error and
            // has no HTML test, so a page starting with <! comes back true.
            if (strJsonData.contains("doPostError")) {

                return false;

            } else if (strJsonData.contains("refused")) {
                // 地址拒绝访问
                return false;

            } else if (strJsonData.contains("timed out")) {

                return false;

            } else {
                if (strJsonData.contains("Not Found")) {

                    return false;

                } else if (strJsonData.contains(" No address associated with hostname")) {

                    return false;

                } else if (strJsonData.contains("ENOENT (No such file or directory)")) {

                    return false;

                } else if (strJsonData.contains("500 Internal Server Error")) {

                    return false;

                } else if (strJsonData.contains("SocketTimeoutException") || strJsonData.contains("Connection reset by peer")) {

                    return false;

                }
            }
        } else {

            return false;

        }
        return true;
    }

    /**
     * 处理联网状态
     */
    public static boolean checkNetType(Context context) {
        // True when either Wi-Fi or mobile is connected, false only when both are down; each call
        // also overwrites isWIFI and isMobile.
        boolean ret = true;
        isWIFI = isWIFIConnectivity(context);
        isMobile = isMobileConnectivity(context);

        if (!isWIFI && !isMobile)
            ret = false;
        else if (isMobile)
            ;
        return ret;
    }

    /**
     * 判断手机网络
     */
    private static boolean isMobileConnectivity(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        @SuppressWarnings("deprecation")
        NetworkInfo info = connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // getNetworkInfo returns null when the device has no network of this type, such as a
        // device without a mobile radio, and that case counts as not connected.
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    /**
     * 判断WIFI
     */
    private static boolean isWIFIConnectivity(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        @SuppressWarnings("deprecation")
        NetworkInfo info = connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

}
