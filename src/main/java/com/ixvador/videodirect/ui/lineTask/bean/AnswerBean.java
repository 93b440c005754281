/*
 * Holds one homework question as read-only data. It implements Serializable, so a question, or a
 * list of them, can be passed between screens in an Intent.
 */
package com.ixvador.videodirect.ui.lineTask.bean;

import java.io.Serializable;

/**
 * 作业的一道试题：type为题型，content为题干（填空题以&标出空），options为选项
 */
public class AnswerBean implements Serializable {

    private String questionMonId;
    private int type;
    private String content;
    private String[] options;

    public String getQuestionMonId() {
        return questionMonId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String[] getOptions() {
        return options;
    }
}
