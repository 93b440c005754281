/*
 * Classifies the active connection into one of the NETWORK_ codes, checking in order for a missing
 * service, no connection, Wi-Fi, a non-mobile link and finally the mobile generation.
 */
package com.ixvador.videodirect.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型
 */
public class NetUtil {
    /** 无法获取网络状态 */
    public static final int NETWORK_UNKNOWN = 0;
    /** 没有网络 */
    public static final int NETWORK_NONE = 1;
    public static final int NETWORK_WIFI = 2;
    /** 其他连接（如有线） */
    public static final int NETWORK_OTHER = 3;
    public static final int NETWORK_2G = 4;
    public static final int NETWORK_3G = 5;
    public static final int NETWORK_4G = 6;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_UNKNOWN;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting or already disconnected counts as none,
        // the same as having no active network.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Reached only for connected links that are not Wi-Fi; anything other than mobile data,
        // such as Ethernet, is reported as NETWORK_OTHER.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        // Mobile subtypes are grouped by generation: for example EDGE gives NETWORK_2G and HSDPA
        // gives NETWORK_3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            // Every subtype not listed above lands here, so LTE and also unrecognised or unknown
            // subtypes are all reported as NETWORK_4G.
            default:
                return NETWORK_4G;
        }
    }
}
