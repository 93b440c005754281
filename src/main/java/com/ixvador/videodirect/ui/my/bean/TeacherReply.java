/*
 * Holds only the reply result code, a string compared against "0".
 */
package com.ixvador.videodirect.ui.my.bean;

/**
 * 回复问题的返回：code 为 "0" 表示成功。
 */
public class TeacherReply {
    private String code;

    public String getCode() {
        return code;
    }
}
