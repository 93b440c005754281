package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HTTP part of xUtils 2's HttpUtils (the library is served by no registry here).
 * Each request runs on a background thread with java.net.HttpURLConnection, using the constructor's
 * timeout to connect and to read. Its RequestCallBack is called on the main thread: onStart, onLoading
 * while a download streams, then onSuccess, or onFailure with an HttpException that carries the status
 * code of a reply outside 2xx (0 when no reply came). Nothing is cached, so every request goes to the
 * network and the cache-expiry setters only accept their value.
 *
 * The system property "stub.server" (for example http://127.0.0.1:38123, no trailing slash) points
 * every request at this machine: when it is set, each request goes to that address, whatever scheme
 * and host its URL names, with the URL's path and query, and the URL's host (host[:port]) is sent in
 * the header "X-Original-Host". It is also set as the Host header, which the JDK sends only when
 * sun.net.http.allowRestrictedHeaders is true before its HttpURLConnection class first loads (set here
 * on first use, too late if anything opened a connection before), so a server reads X-Original-Host.
 * When the property is unset, requests go where the URL says.
 */
public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int timeout;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    public void configDefaultHttpCacheExpiry(long expiry) {
    }

    /**
     * This returns nothing, whereas xUtils returns an HttpHandler that can cancel the request;
     * here a request always runs to its end.
     */
    public void send(final HttpMethod method, final String url, final RequestParams params,
                     RequestCallBack<String> callBack) {
        execute(callBack, () -> {
            String query = params.getQueryString();
            HttpURLConnection conn = open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
            conn.setRequestMethod(method.name());
            for (NameValuePair header : params.getHeaders()) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            if (method == HttpMethod.POST) {
                HttpEntity entity = params.getEntity();
                conn.setDoOutput(true);
                if (entity != null && params.getContentType(entity) != null) {
                    conn.setRequestProperty("Content-Type", params.getContentType(entity));
                }
                try (OutputStream out = conn.getOutputStream()) {
                    if (entity != null) {
                        entity.writeTo(out);
                    }
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(response(conn), body, -1, null);
            String type = conn.getContentType();
            int charset = type == null ? -1 : type.indexOf("charset=");
            return body.toString(charset < 0 ? "UTF-8" : type.substring(charset + 8).trim());
        });
    }

    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        execute(callBack, () -> {
            HttpURLConnection conn = open(url);
            InputStream in = response(conn);
            File file = new File(target);
            try (OutputStream out = new FileOutputStream(file)) {
                copy(in, out, conn.getContentLengthLong(), callBack);
            }
            return file;
        });
    }

    private <T> void execute(final RequestCallBack<T> callBack, final Callable<T> request) {
        mainHandler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                T result = request.call();
                mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
            } catch (Exception e) {
                HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                mainHandler.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty("stub.server");
        HttpURLConnection conn;
        if (server == null || server.isEmpty()) {
            conn = (HttpURLConnection) target.openConnection();
        } else {
            System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
            conn = (HttpURLConnection) new URL(server + target.getFile()).openConnection();
            conn.setRequestProperty("Host", target.getAuthority());
            conn.setRequestProperty("X-Original-Host", target.getAuthority());
        }
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static InputStream response(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            throw new HttpException(code, code + " " + conn.getResponseMessage());
        }
        return conn.getInputStream();
    }

    /** Copies in to out, telling progress to the callback (when one is given) after each block. */
    private void copy(InputStream in, OutputStream out, long total, RequestCallBack<?> progress)
            throws IOException {
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            long current = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                // Progress is posted after every 8 KB block, whereas xUtils limits onLoading calls
                // to the callback's rate.
                if (progress != null) {
                    long done = current;
                    mainHandler.post(() -> progress.onLoading(total, done, false));
                }
            }
        }
    }
}
