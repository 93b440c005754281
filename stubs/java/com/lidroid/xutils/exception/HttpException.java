package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's HttpException (the library is served by no registry here).
 * A failed request: the HTTP status code of a non-2xx reply, or 0 when the request never got a reply.
 */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
