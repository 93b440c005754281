/*
 * Holds the result of posting a question; code is a string, so the success test is
 * "0".equals(code), not a numeric comparison.
 */
package com.ixvador.videodirect.ui.my.bean;

/**
 * 提问的返回：code 为 "0" 表示成功，否则 msg 为原因。
 */
public class SendReply {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
