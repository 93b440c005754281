/*
 * Turns ProtocalEngineObserver error codes into user-facing Chinese messages. The list variant
 * shows or hides an activity's error and no-data layouts instead, and returns text only for the
 * codes those layouts do not cover.
 */
package com.ixvador.videodirect.web.http;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.logger.L;

public class HttpError {

    /**
     * 获取错误字符串信息
     */
    public static String getErrorStr(int errorId) {
        // Codes with no case, and ERROR_PARSE_DATA, return this empty string.
        String msg = "";
        L.e("OnProtocalError", errorId + "");
        switch (errorId) {
            case ProtocalEngineObserver.ERROR_REQUEST:
                msg = "请求失败";
                break;
            case ProtocalEngineObserver.ERROR_NETWORK:
                msg = "网络连接失败";
                break;
            case ProtocalEngineObserver.ERROR_PARSE_DATA:
                msg = "";
                break;
            case ProtocalEngineObserver.ERROR_NO_DATA:
                msg = "空数据";
                break;
            case ProtocalEngineObserver.ERROR_USER_PASS:
                msg = "加密错误";
                break;
            case ProtocalEngineObserver.ERROR_OTHER:
                msg = "找不到目的资源";
                break;
        }
        return msg;
    }

    /**
     * http错误提示 分有数据和没数据两种进行提示，是getErrorStr的完善版
     */
    public static String getErrorList(Activity ctx, int errorId, View loadMoreView) {
        String msg = "";
        if (ctx == null) {
            return msg;
        }
        RelativeLayout rlError = (RelativeLayout) ctx.findViewById(R.id.rl_error);
        RelativeLayout rlNotData = (RelativeLayout) ctx.findViewById(R.id.rl_not_data);
        L.e("OnProtocalError", errorId + "");
        switch (errorId) {
            case ProtocalEngineObserver.ERROR_REQUEST:
            case ProtocalEngineObserver.ERROR_NETWORK:
                rlError.setVisibility(View.VISIBLE);
                rlNotData.setVisibility(View.GONE);
                if (loadMoreView != null) {
                    loadMoreView.setVisibility(View.GONE);
                }
                break;
            case ProtocalEngineObserver.ERROR_PARSE_DATA:
            case ProtocalEngineObserver.ERROR_NO_DATA:
                rlError.setVisibility(View.GONE);
                rlNotData.setVisibility(View.VISIBLE);
                if (loadMoreView != null) {
                    loadMoreView.setVisibility(View.GONE);
                }
                break;
            // These codes leave the layouts untouched and only return a message.
            case ProtocalEngineObserver.ERROR_USER_PASS:
                msg = "加密错误";
                break;
            case ProtocalEngineObserver.ERROR_OTHER:
                msg = "找不到目的资源";
                break;
            default:
                break;
        }
        return msg;
    }
}
