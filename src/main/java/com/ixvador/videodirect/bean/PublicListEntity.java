/*
 * Reply wrapper for list endpoints: a code, a message, a List of T, and a separate total count
 * read from the same reply.
 */
package com.ixvador.videodirect.bean;

import java.util.List;

/**
 * 列表接口返回的公共结构：{"code":0,"msg":"…","data":[…],"total":n}
 */
public class PublicListEntity<T> {
    private int code;
    private String msg;
    private List<T> data;
    private int total;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
