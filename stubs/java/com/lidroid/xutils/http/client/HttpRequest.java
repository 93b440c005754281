package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest, of which the app uses only the method names.
 */
public class HttpRequest {

    /**
     * Only GET and POST exist here; xUtils 2's HttpMethod also has PUT, DELETE and other verbs.
     */
    public enum HttpMethod {
        GET, POST
    }
}
