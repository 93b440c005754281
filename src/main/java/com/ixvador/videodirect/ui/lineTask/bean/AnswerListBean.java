/*
 * Serializable holder that pairs a teaHwId string with its list of AnswerBean entries; the getter
 * returns the stored list itself, and the setter keeps whatever it is given, null included.
 */
package com.ixvador.videodirect.ui.lineTask.bean;

import java.io.Serializable;
import java.util.List;

public class AnswerListBean implements Serializable{

    private String teaHwId;
    private List<AnswerBean> questionlist;

    public String getTeaHwId() {
        return teaHwId;
    }

    public void setTeaHwId(String teaHwId) {
        this.teaHwId = teaHwId;
    }

    public List<AnswerBean> getQuestionlist() {
        return questionlist;
    }

    public void setQuestionlist(List<AnswerBean> questionlist) {
        this.questionlist = questionlist;
    }

}
