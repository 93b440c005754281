/*
 * Collects one question's answer for submission. Unlike the parsed beans it has setters for every
 * field, so code fills it in one field at a time before it is turned into JSON.
 */
package com.ixvador.videodirect.ui.lineTask.bean;

import java.util.List;

/**
 * 提交作业时一道题的答案，字段名即提交的 JSON：questionId、questionType、questionAnswer
 */
public class UpAnswerBean {

    private String questionId;
    private int questionType;
    /**
     * A list, so a question with more than one answer part sends each part as its own string; if
     * never set it stays null.
     */
    private List<String> questionAnswer;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public List<String> getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(List<String> questionAnswer) {
        this.questionAnswer = questionAnswer;
    }
}
