/*
 * Holds a course list response: the fields inherited from CommentBean plus a list of DataBean
 * entries. Each entry describes one course with its ids, names, picture address, pending counts
 * and online learner count. There are only plain getters and setters, with no checks or
 * conversion.
 */
package com.ixvador.videodirect.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 课程列表数据得封装
 */
public class CourseListBean extends CommentBean {

    /**
     * Stays null until setData is called, so callers must handle a null list as well as an empty
     * one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declares Serializable on its own, separately from the outer class, so single entries can go
     * where Java serialization is needed, such as Bundle or Intent extras.
     */
    public static class DataBean implements Serializable {
        /**
         * courseDetailId : 4dviwjo7iqiux1
         * name : 个人移动安全
         * isStudy : 1
         * majorName : 安全基础
         * waitingForAnswerNum : 1
         * waitingForScoringNum : 1
         * picUrl : a
         * courseTypeId : pcbvp42dp5gbjd
         */

        private String courseDetailId;
        private String name;
        private String isStudy;
        private String majorName;
        /**
         * These counts are strings, as in the sample above, so callers must parse them before
         * doing any arithmetic.
         */
        private String waitingForAnswerNum;
        private String waitingForScoringNum;
        private String picUrl;
        private String courseTypeId;
        /**
         * courseId and orgName are absent from the sample above but are read and written the same
         * way as the other fields.
         */
        private String courseId;
        private String orgName;
        /**
         * Unlike the other counts this one is an int, and it reads as 0 when never set.
         */
        private int onlineStudyNum;

        public int getOnlineStudyNum() {
            return onlineStudyNum;
        }

        public void setOnlineStudyNum(int onlineStudyNum) {
            this.onlineStudyNum = onlineStudyNum;
        }

        public String getCourseTypeId() {
            return courseTypeId;
        }

        public void setCourseTypeId(String courseTypeId) {
            this.courseTypeId = courseTypeId;
        }

        public String getCourseDetailId() {
            return courseDetailId;
        }

        public void setCourseDetailId(String courseDetailId) {
            this.courseDetailId = courseDetailId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(String isStudy) {
            this.isStudy = isStudy;
        }

        public String getWaitingForAnswerNum() {
            return waitingForAnswerNum;
        }

        public void setWaitingForAnswerNum(String waitingForAnswerNum) {
            this.waitingForAnswerNum = waitingForAnswerNum;
        }

        public String getWaitingForScoringNum() {
            return waitingForScoringNum;
        }

        public void setWaitingForScoringNum(String waitingForScoringNum) {
            this.waitingForScoringNum = waitingForScoringNum;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getMajorName() {
            return majorName;
        }

        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
    }
}
