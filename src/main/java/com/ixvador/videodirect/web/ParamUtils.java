/*
 * Builds xUtils RequestParams in one of two ways. One is a signed, AES-encrypted string sent both
 * as the token query parameter and as the body; the other sends the business parameters as the
 * body. An instance keeps one RequestParams, the business parameters and the extra pairs, so
 * addBizParam and setAddParams must come first; getEntityParams and getAESParams both modify and
 * return that same object.
 */
package com.ixvador.videodirect.web;

import com.ixvador.videodirect.var.DefineUrl;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ParamUtils {
    // 加密标识位
    private boolean secret = true;
    // 用来存放接口需要的参数
    HashMap<String, Object> hm = new HashMap<String, Object>();
    // 存放业务参数
    private BizParams bizParams = new BizParams();
    // 实例化请求参数
    private RequestParams reqParams = new RequestParams();
    // 添加零散的参数
    private List<NameValuePair> addParams = new ArrayList<NameValuePair>();


    public static List<NameValuePair> getBaseParams(String token) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("token", token));
        return nvps;
    }

    public static String getAESBaseParams() {
        long mTime = System.currentTimeMillis();
        // The sign is the MD5 of loginName, time, appId, appKey and md5Key joined with no
        // separators. With u, 1000, a, k and m it hashes u1000akm and returns
        // {loginName:'u',time:'1000',appId:'a',appKey:'k',sign:'…'}, with unquoted keys and
        // single-quoted values.
        String sign = MD5.encrypt(DefineUrl.loginName + String.valueOf(mTime) + DefineUrl.appId + DefineUrl.appKey + DefineUrl.md5Key);
        String params = "loginName:'" + DefineUrl.loginName + "',time:'" + String.valueOf(mTime) + "',appId:'" + DefineUrl.appId + "',appKey:'" + DefineUrl.appKey + "',sign:'" + sign + "'";
        return "{" + params + "}";
    }

    public static List<NameValuePair> getBaseParams(JSONObject params) {
        // A null argument falls back to an empty token rather than the text null.
        if (params == null) return getBaseParams();
        return getBaseParams(params.toString());
    }

    public static List<NameValuePair> getBaseParams(BizParams bizParams) {
        if (bizParams == null) return getBaseParams();
        return getBaseParams(bizParams.toString());
    }

    public static List<NameValuePair> getBaseParams() {
        return getBaseParams("");
    }

    /**
     * 添加一些零散的参数，方便扩展和修改参数
     */
    public void setAddParams(String key, String value) {
        addParams.add(new BasicNameValuePair(key, value));
    }

    public static RequestParams getBaseRequestParams() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(ParamUtils.getBaseParams());
        return params;
    }

    /**
     * 添加业务参数
     */
    public void addBizParam(String key, Object value) {
        bizParams.addParam(key, value);
    }

    public  RequestParams getAESParams() {
        StringEntity stringEntity = null;
        reqParams.setContentType("application/x-www-form-urlencoded");
        String AESJson = getAESBaseParams();
        // Encrypts with the MD5 of aesKey as the key, then drops every CR and LF so the result
        // stays on one line as both the query value and the body.
        String s = AESUtils.encrypt(AESJson, MD5.encrypt(DefineUrl.aesKey));
        String params = s.replaceAll("[\r\n]", "");

        //加密后的签名参数
        reqParams.addQueryStringParameter(getBaseParams(params));
        //添加外来参数
        reqParams.addQueryStringParameter(addParams);

        try {
            // Every Java runtime must support UTF-8, so in practice this catch, which only logs
            // and leaves the body unset, is not reached.
            stringEntity = new StringEntity(params, "UTF-8");
            reqParams.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return reqParams;
    }


    public  RequestParams getEntityParams() {
        try {
            reqParams.setContentType("application/x-www-form-urlencoded");
            reqParams.setBodyEntity(new StringEntity(bizParams.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return reqParams;
    }
}
