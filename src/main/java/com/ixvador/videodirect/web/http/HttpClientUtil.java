/*
 * Sends HTTP requests through one HttpUtils instance shared by every object of this class, and
 * turns each response into a callback on a ProtocalEngineObserver. Each public send method builds
 * its RequestParams (query string, form body, a ParamUtils result, or with an added user_id
 * header) and captures the caller's integer request id in the async callback. The outcome goes to
 * requestFinished or requestFailed, or to their no-dialog twins. Most send methods show this
 * instance's round loading dialog first, and the shared handlers cancel it once the observer has
 * been told. File downloads skip the observer and report to an OnDownLoaderFile listener instead.
 */
package com.ixvador.videodirect.web.http;

import android.content.Context;
import android.util.Log;

import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.logger.L;
import com.ixvador.videodirect.utils.DialogUtils;
import com.ixvador.videodirect.web.JudgeNetUtils;
import com.ixvador.videodirect.web.ParamUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 提交和响应操作类。
 */
public class HttpClientUtil {
    // HttpUtil对象
    private static HttpUtils mHttpUtils = null;
    // 观察者
    private ProtocalEngineObserver observer = null;
    public OnDownLoaderFile onDownLoaderFile;
    /**
     * One dialog helper per instance, so requests sent through the same HttpClientUtil share one
     * loading dialog.
     */
    private DialogUtils dialogUtils;

    // 从RequestManager获取共享的HttpUtils对象
    public HttpClientUtil(Context context) {
        // The field is static, so only the first instance ever built asks RequestManager;
        // RequestManager.init must have run by then, or getHttpUtils throws IllegalStateException.
        // Later instances reuse the stored object, even if init is called again.
        if (mHttpUtils == null){
            mHttpUtils = RequestManager.getHttpUtils();
        }
        dialogUtils = new DialogUtils(context);
        dialogUtils.getLoading();
    }

    // 设置监听
    public void setObserver(ProtocalEngineObserver observer) {
        // The callbacks read this field when the response arrives, not when the request is sent.
        // Setting it after sending but before the reply still delivers the result.
        this.observer = observer;
    }

    /**
     * Puts every map entry on the URL query string even though the method is POST. Every value
     * must be a String: the cast below throws ClassCastException outside the try, before anything
     * is sent.
     */
    public void doPost(String url, Map<String, Object> params, int current) {
        dialogUtils.getRoundDialog().show();
        RequestParams param = new RequestParams("UTF-8");
        Iterator<Entry<String, Object>> e = params.entrySet().iterator();
        while (e.hasNext()) {
            Entry<String, Object> entry = e.next();
            param.addQueryStringParameter(entry.getKey(), (String) entry.getValue());
        }
        try {
            // send returns at once; current is captured by the anonymous callback, so the observer
            // can tell which request the answer belongs to.
            mHttpUtils.send(HttpMethod.POST, url, param, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("tag_error", error.getMessage() + ":" + error.getExceptionCode() + ":" + msg);
                    // Only the exception text is passed on; requestFailed reports it as
                    // ERROR_NETWORK whatever the cause.
                    requestFailed(error.toString(), current);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    requestFinished(responseInfo.result, current);
                }
            });
        } catch (Exception e1) {
            Log.e("doPost", e1.getMessage());
        }
    }

    /**
     * Same request as the query-string doPost, but no dialog is shown, and the outcome goes to
     * handlers that never touch the dialog. This lets it run in the background alongside a
     * dialog-based request.
     */
    public void doPostNoDialog(String url, Map<String, Object> params, int current) {
        RequestParams param = new RequestParams("UTF-8");
        Iterator<Entry<String, Object>> e = params.entrySet().iterator();
        while (e.hasNext()) {
            Entry<String, Object> entry = e.next();
            param.addQueryStringParameter(entry.getKey(), (String) entry.getValue());
        }
        try {
            mHttpUtils.send(HttpMethod.POST, url, param, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    requestNoDialogFailed(error.toString(), current);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    requestNoDialogFinished(responseInfo.result, current);
                }
            });
        } catch (Exception e1) {
            Log.e("doPost", e1.getMessage());
        }
    }

    /**
     * Differs from doPost only in sending the entries as form body parameters instead of on the
     * query string; values must still be Strings.
     */
    public void doBodyPost(String url, Map<String, Object> params, int current) {
        dialogUtils.getRoundDialog().show();
        RequestParams param = new RequestParams("UTF-8");
        Iterator<Entry<String, Object>> e = params.entrySet().iterator();
        while (e.hasNext()) {
            Entry<String, Object> entry = e.next();
            param.addBodyParameter(entry.getKey(), (String) entry.getValue());
        }
        try {
            mHttpUtils.send(HttpMethod.POST, url, param, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("tag_error", error.getMessage() + ":" + error.getExceptionCode() + ":" + msg);
                    requestFailed(error.toString(), current);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    requestFinished(responseInfo.result, current);
                }
            });
        } catch (Exception e1) {
            Log.e("doPost", e1.getMessage());
        }
    }

    /**
     * The whole RequestParams comes from ParamUtils.getEntityParams, so the caller controls
     * encoding and content through ParamUtils.
     */
    public void doPost(String httpurl, ParamUtils param, final int currentRequest) {

        dialogUtils.getRoundDialog().show();
        try {
            mHttpUtils.send(HttpMethod.POST, httpurl, param.getEntityParams(), new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    requestFailed(error.toString(), currentRequest);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    requestFinished(responseInfo.result, currentRequest);
                }

            });
        } catch (Exception e1) {
            Log.e("doPost", e1.getMessage());
        }

    }

    /**
     * Unlike the other dialog methods, the dialog is shown inside the try, so an exception from
     * getAESParams or send is logged rather than thrown to the caller.
     */
    public void doPostAES(String httpurl, ParamUtils param, final int currentRequest) {
        try {
            dialogUtils.getRoundDialog().show();
            mHttpUtils.send(HttpMethod.POST, httpurl, param.getAESParams(), new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    requestFailed(error.toString(), currentRequest);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    requestFinished(responseInfo.result, currentRequest);
                }

            });
        } catch (Exception e1) {
            L.e("doPost", e1.getMessage());
        }

    }

    /**
     * The ParamUtils is fresh, with nothing added, so the request carries only what getAESParams
     * produces on its own.
     */
    public void doGetAES(final String url, final int currentRequest) {
        try {
            dialogUtils.getRoundDialog().show();
            ParamUtils param = new ParamUtils();
            mHttpUtils.send(HttpMethod.GET, url, param.getAESParams(), new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    requestFailed(error.toString(), currentRequest);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    requestFinished(responseInfo.result, currentRequest);
                }

            });
        } catch (Exception e1) {
            L.e("doGet", e1.getMessage());
        }

    }

    /**
     * No dialog is shown here, yet both outcomes go through the dialog-cancelling handlers. There
     * is no try, so an exception from send reaches the caller.
     */
    public void doGet(final String url, final int currentRequest) {

        // These calls change the shared HttpUtils, so the zero cache expiry stays in force for
        // every later request from any instance.
        mHttpUtils.configCurrentHttpCacheExpiry(0);
        mHttpUtils.configDefaultHttpCacheExpiry(0);
        RequestParams params = new RequestParams("UTF-8");
        mHttpUtils.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag_fail", error.getMessage() + ":" + msg);
                requestFailed(error.toString(), currentRequest);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                requestFinished(responseInfo.result, currentRequest);
            }
        });

    }

    /**
     * Same as doGet, plus a user_id header read from the application's user info at call time.
     */
    public void doGetHeader(final String url, final int currentRequest) {

        mHttpUtils.configCurrentHttpCacheExpiry(0);
        mHttpUtils.configDefaultHttpCacheExpiry(0);
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("user_id", HuatecApplication.getInstance().getUserInfo().getUser_id());
        mHttpUtils.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag_fail", error.getMessage() + ":" + msg);
                requestFailed(error.toString(), currentRequest);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                requestFinished(responseInfo.result, currentRequest);
            }
        });

    }

    /**
     * Combines the header of doGetHeader with form body parameters as in doBodyPost; map values
     * must be Strings.
     */
    public void doPostHeader(String url, Map<String, Object> params, int current) {
        dialogUtils.getRoundDialog().show();
        RequestParams param = new RequestParams("UTF-8");
        param.addHeader("user_id", HuatecApplication.getInstance().getUserInfo().getUser_id());
        Iterator<Entry<String, Object>> e = params.entrySet().iterator();
        while (e.hasNext()) {
            Entry<String, Object> entry = e.next();
            param.addBodyParameter(entry.getKey(), (String) entry.getValue());
        }
        try {
            mHttpUtils.send(HttpMethod.POST, url, param, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("tag_error", error.getMessage() + ":" + error.getExceptionCode() + ":" + msg);
                    requestFailed(error.toString(), current);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    requestFinished(responseInfo.result, current);
                }
            });
        } catch (Exception e1) {
            Log.e("doPost", e1.getMessage());
        }
    }

    /**
     * Worked cases: null or "" gives ERROR_NO_DATA. A body for which
     * JudgeNetUtils.HanlderResponseData returns "请求成功" ("request succeeded") is passed to
     * OnProtocalFinished as the raw string. Any other verdict gives ERROR_OTHER.
     */
    private void requestFinished(String responseData, int current) {
        if (responseData == null || responseData.length() == 0) {
            if (observer != null){
                observer.OnProtocalError(ProtocalEngineObserver.ERROR_NO_DATA, current);
            }
        } else try {
            // The observer receives the unparsed response text; turning it into objects is left to
            // the observer.
            if (JudgeNetUtils.HanlderResponseData(responseData).equals("请求成功")){
                observer.OnProtocalFinished(responseData, current);
            }else {
                observer.OnProtocalError(ProtocalEngineObserver.ERROR_OTHER, current);
            }
        } catch (Exception ex) {
            // The try also wraps the observer's own calls, so an exception thrown inside
            // OnProtocalFinished lands here too and is reported as ERROR_PARSE_DATA.
            Log.e("tag_exception", ex.getMessage() + ":" + ex.getLocalizedMessage());
            observer.OnProtocalError(ProtocalEngineObserver.ERROR_PARSE_DATA, current);
        }
        // The dialog is cancelled only after the observer has been called, on every path through
        // this method.
        dialogUtils.getRoundDialog().cancel();
    }

    /**
     * Every transport failure becomes ERROR_NETWORK; the error text does not affect which code is
     * sent.
     */
    void requestFailed(String error, int current) {
        Log.e("tag_", "");
        if(null != observer) {
            observer.OnProtocalError(ProtocalEngineObserver.ERROR_NETWORK, current);
        }
        // Any exception from cancelling the dialog is swallowed, so failure handling cannot throw
        // from here.
        try{
            dialogUtils.getRoundDialog().cancel();
        }catch(IllegalArgumentException ex) {
            ;
        }catch(Exception ex) {
            ;
        }
    }

    /**
     * Failure handler for doPostNoDialog: the same ERROR_NETWORK report as requestFailed, without
     * dialog handling.
     */
    void requestNoDialogFailed(String error, int current) {
        if (observer != null) {
            observer.OnProtocalError(ProtocalEngineObserver.ERROR_NETWORK, current);
        }
    }

    /**
     * Applies the same empty-data, JudgeNetUtils and exception rules as requestFinished, but
     * leaves the dialog alone.
     */
    private void requestNoDialogFinished(String responseData, int current) {
        if (responseData == null || responseData.length() == 0) {
            if (observer != null){
                observer.OnProtocalError(ProtocalEngineObserver.ERROR_NO_DATA, current);
            }
        } else try {
            if (JudgeNetUtils.HanlderResponseData(responseData).equals("请求成功")){
                observer.OnProtocalFinished(responseData, current);
            }else {
                observer.OnProtocalError(ProtocalEngineObserver.ERROR_OTHER, current);
            }
        } catch (Exception ex) {
            Log.e("tag_exception", ex.getMessage() + ":" + ex.getLocalizedMessage());
            observer.OnProtocalError(ProtocalEngineObserver.ERROR_PARSE_DATA, current);
        }
    }

    /**
     * Mirrors the three RequestCallBack<File> methods, so callers can follow a download without
     * depending on the callback class.
     */
    public interface OnDownLoaderFile {
        public void onFailure(HttpException error, String msg);
        public void onSuccess(File result);
        public void onLoading(long total, long current, boolean isUploading);
    }

    /**
     * Downloads resUrl into filePath and forwards each callback to the listener given here. No
     * dialog is shown and the observer is not involved.
     */
    public void downloadFile(String resUrl, String filePath, final OnDownLoaderFile onDownLoaderFile) {
        this.onDownLoaderFile = onDownLoaderFile;
        mHttpUtils.download(resUrl, filePath,
                new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        onDownLoaderFile.onSuccess(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        onDownLoaderFile.onFailure(e, s);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // The base class runs first, and then the listener gets the byte counts.
                        super.onLoading(total, current, isUploading);
                        onDownLoaderFile.onLoading(total, current, isUploading);
                    }
                });
    }
}
