/*
 * Holds one row of the question list as read-only data parsed from a response.
 */
package com.ixvador.videodirect.ui.my.bean;

/**
 * 问答列表的一条：提问人、标题、出处、回复数和提问时间（yyyy-MM-dd HH:mm:ss）。
 */
public class MyQuestionList {
    /**
     * Spelled questioin_id, and its getter keeps the same spelling, so callers must use
     * getQuestioin_id.
     */
    private String questioin_id;
    private String create_user;
    private String head_img;
    private String true_name;
    private String title;
    private String name;
    private int count;
    /**
     * Text in yyyy-MM-dd HH:mm:ss form, which DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(String) can
     * parse into a Date.
     */
    private String create_time;

    public String getQuestioin_id() {
        return questioin_id;
    }

    public String getCreate_user() {
        return create_user;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }
}
