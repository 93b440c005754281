package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's RequestParams: what one request carries besides its URL (query-string and
 * body parameters, headers, a body entity and its content type). HttpUtils reads it through the
 * getters at the end when it sends the request.
 */
public class RequestParams {
    private final String charset;
    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private String contentType;
    private HttpEntity bodyEntity;

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addQueryStringParameter(List<NameValuePair> nameValuePairs) {
        queryStringParams.addAll(nameValuePairs);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** The query-string parameters, URL-encoded and joined with '&' ("" when there are none). */
    public String getQueryString() throws UnsupportedEncodingException {
        return encode(queryStringParams);
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    /** The body: the entity that was set, else the body parameters as a form, else null. */
    public HttpEntity getEntity() throws UnsupportedEncodingException {
        if (bodyEntity != null || bodyParams.isEmpty()) {
            return bodyEntity;
        }
        StringEntity form = new StringEntity(encode(bodyParams), charset);
        form.setContentType("application/x-www-form-urlencoded; charset=" + charset);
        return form;
    }

    /** The content type that was set, else the entity's own. */
    public String getContentType(HttpEntity entity) {
        if (contentType == null && entity.getContentType() != null) {
            return entity.getContentType().getValue();
        }
        return contentType;
    }

    private String encode(List<NameValuePair> pairs) throws UnsupportedEncodingException {
        StringBuilder text = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(URLEncoder.encode(pair.getName(), charset)).append('=')
                    .append(URLEncoder.encode(pair.getValue(), charset));
        }
        return text.toString();
    }
}
