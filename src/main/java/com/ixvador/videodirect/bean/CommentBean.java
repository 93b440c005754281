/*
 * Holds a response code and message; only the code has a getter.
 */
package com.ixvador.videodirect.bean;

/**
 * 返回码和提示信息，列表结构（如 CourseListBean）继承它。
 */
public class CommentBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
