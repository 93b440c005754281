/*
 * Mirrors a homework report response: a top-level object whose data member holds the student's own
 * result, the grading of each question and the class submission ranking. The nested types are
 * static, so they can be created without an outer ReportBean. QuestionsList is also built directly
 * by HistoryCardAdapter, which reuses the report answer sheet.
 */
package com.ixvador.videodirect.ui.lineTask.bean;

import java.util.List;

/**
 * 作业报告：本人的完成情况、各题对错和同学的交作业排名
 */
public class ReportBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String homeworkName;
        private String finishTime;
        /**
         * Seconds as a string; "150" is two minutes thirty seconds once the caller converts it.
         */
        private String homeworkTime;    // 用时（秒）
        private String remarks;         // 老师评语
        /**
         * A fraction as a string, so "0.8" becomes 80% once parsed and multiplied by 100.
         */
        private String rightRate;       // 正确率（小数）
        private List<StudentsList> students;
        private List<QuestionsList> questions;

        public String getHomeworkName() {
            return homeworkName;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public String getHomeworkTime() {
            return homeworkTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getRightRate() {
            return rightRate;
        }

        public List<StudentsList> getStudents() {
            return students;
        }

        public List<QuestionsList> getQuestions() {
            return questions;
        }
    }

    public static class StudentsList {
        private String finishTime;
        private String headImg;
        private String trueName;
        /**
         * Starts from the response value; nothing here sorts the students list by it.
         */
        private int num;    // 交作业的名次

        public String getFinishTime() {
            return finishTime;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getTrueName() {
            return trueName;
        }

        public int getNum() {
            return num;
        }
    }

    /**
     * Unlike the other nested types it has a constructor, so grades can be made in code as well as
     * parsed.
     */
    public static class QuestionsList {
        private int rightWrong;     // 0 正确，1 错误，2 未批改

        /**
         * The value is expected to be 0, 1 or 2 as the field describes; nothing here checks it.
         */
        public QuestionsList(int rightWrong) {
            this.rightWrong = rightWrong;
        }

        public int getRightWrong() {
            return rightWrong;
        }
    }
}
