/*
 * Generic reply wrapper for a code, a message and one payload of type T. setData is its only
 * setter and lets callers replace the parsed payload.
 */
package com.ixvador.videodirect.bean;

import java.io.Serializable;

/**
 * 接口返回的公共结构：{"code":0,"msg":"…","data":{…}}
 */
public class PublicEntity<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
