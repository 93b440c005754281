/*
 * Mirrors the current-homework list response: a status code plus one TaskListBean per open
 * assignment. Apart from the show flag, every field is filled by parsing and only read afterward.
 * show is state kept on the item itself, so a dismissed notice stays dismissed for as long as the
 * same item object is in use.
 */
package com.ixvador.videodirect.ui.lineTask.bean;

import java.util.List;

/**
 * 当前作业列表
 */
public class TaskCurBean {

    /**
     * Status code kept as a string, unlike ComBean where it is an int.
     */
    private String code;
    private List<TaskListBean> data;

    public String getCode() {
        return code;
    }

    public List<TaskListBean> getData() {
        return data;
    }

    public static class TaskListBean {
        private String homeworkId;
        private String stuHwId;
        private String homeworkName;
        private String layoutTeacher;
        private String stopTime;
        private int submitNum;
        private int questionSum;
        /**
         * Seconds as a string; "1800" means thirty minutes.
         */
        private String predictTimes;    // 预计用时（秒）
        private String noticeMatters;   // 注意事项
        private String content;
        /**
         * Starts as true, so the notice counts as pending until setShow(false) is called for that
         * item.
         */
        private boolean show = true;    // 注意事项弹框是否还要显示

        public String getHomeworkId() {
            return homeworkId;
        }

        public String getStuHwId() {
            return stuHwId;
        }

        public String getHomeworkName() {
            return homeworkName;
        }

        public String getLayoutTeacher() {
            return layoutTeacher;
        }

        public String getStopTime() {
            return stopTime;
        }

        public int getSubmitNum() {
            return submitNum;
        }

        public int getQuestionSum() {
            return questionSum;
        }

        public String getPredictTimes() {
            return predictTimes;
        }

        public String getNoticeMatters() {
            return noticeMatters;
        }

        public String getContent() {
            return content;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
