/*
 * Holds one homework from the history list as read-only data: name, teacher, submission count,
 * accuracy, finish time and status codes.
 */
package com.ixvador.videodirect.ui.lineTask.bean;

/**
 * 历史作业中的一份作业
 */
public class HistoryBean {

    private String homeworkId;
    private String homeworkName;
    private int submitNum;
    private String userName;    // 布置作业的老师
    /**
     * A double here, whereas ReportBean carries the rate as a string.
     */
    private double rightRate;
    private String finishTime;
    /**
     * The sense is inverted: 0 means done and 1 means not done, so a check that treats nonzero as
     * finished reads it the wrong way.
     */
    private int isFinish;       // 0 已完成，1 未完成
    private int correctState;   // 0 未批改

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public int getSubmitNum() {
        return submitNum;
    }

    public String getUserName() {
        return userName;
    }

    public double getRightRate() {
        return rightRate;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public int getCorrectState() {
        return correctState;
    }
}
