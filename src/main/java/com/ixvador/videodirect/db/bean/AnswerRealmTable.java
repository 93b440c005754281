/*
 * Serializable answer row: question id, answer text, blank or option index, type, page number,
 * homework id, time and content. SqliteDao maps every field except content to a table column.
 */
package com.ixvador.videodirect.db.bean;

import java.io.Serializable;

/**
 * 一条作业答案（SqliteDao 的一行），也作为 EventBus 事件在答题页之间传递。
 * 单选、判断、简答每题一行；多选每个选中的选项一行；填空每个空一行（ansVacant 为空的序号）。
 */
public class AnswerRealmTable implements Serializable {
    /** 题目 id（questionMonId） */
    private String aid;
    private String answer;
    /** 填空题的空序号或多选题的选项序号 */
    private String ansVacant;
    /**
     * answerType is copied to an INTEGER column and read back unchanged; nothing here gives its
     * values a meaning.
     */
    private int answerType;
    /** 题目在本次作业中的页码 */
    private int number;
    /** 作业 id */
    private String stuHwId;
    /**
     * strTime is stored and returned as the same text, without parsing.
     */
    private String strTime;
    /**
     * content has a setter only, and SqliteDao neither writes nor reads it.
     */
    private String content;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnsVacant() {
        return ansVacant;
    }

    public void setAnsVacant(String ansVacant) {
        this.ansVacant = ansVacant;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getStuHwId() {
        return stuHwId;
    }

    public void setStuHwId(String stuHwId) {
        this.stuHwId = stuHwId;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
