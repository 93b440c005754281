/*
 * Holds one reply to a question as three read-only strings; MyQuestionDetails keeps a list of
 * these in its answer field.
 */
package com.ixvador.videodirect.ui.my.bean;

/**
 * 问题的一条回答：hfnr 回复内容，hfsj 回复时间，hfr 回复人。
 */
public class AnswerBean {
    private String hfnr;
    private String hfsj;
    private String hfr;

    public String getHfnr() {
        return hfnr;
    }

    public String getHfsj() {
        return hfsj;
    }

    public String getHfr() {
        return hfr;
    }
}
