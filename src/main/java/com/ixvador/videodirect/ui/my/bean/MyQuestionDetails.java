/*
 * Holds one question with its author, title, body, wtcc value and time, plus the replies to it as
 * a list of AnswerBean.
 */
package com.ixvador.videodirect.ui.my.bean;

import java.util.List;

/**
 * 问答详情：问题本身和它的回答。
 */
public class MyQuestionDetails {
    private String head_img;
    private String true_name;
    private String title;
    private String content;
    private String wtcc;
    /**
     * Stored apart from answer; nothing here keeps it equal to answer.size().
     */
    private int count;
    private String create_time;
    /**
     * Null if the response has no replies field; callers check before iterating.
     */
    private List<AnswerBean> answer;

    public String getHead_img() {
        return head_img;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getWtcc() {
        return wtcc;
    }

    public int getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }
}
