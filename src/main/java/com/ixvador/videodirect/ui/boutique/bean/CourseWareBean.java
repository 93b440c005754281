/*
 * Holds one chapter of courseware as plain data: a chapter id and name plus a list of PartBean
 * sections. Each PartBean carries its own id, name, course-detail id, courseware list typed from
 * CourseDetailsBean and an optional message. All values are set and read only through getters and
 * setters, so every field stays null until it is set. The outer toString prints each part through
 * the list's own string form, which calls PartBean.toString for each element.
 */
package com.ixvador.videodirect.ui.boutique.bean;

import java.util.List;

public class CourseWareBean {

    private String chapterId;
    private String chapterName;

    /**
     * Null until setPartLists is called; getPartLists returns this same list, so a caller that
     * edits it changes this bean.
     */
    private List<PartBean> partLists;

    public static class PartBean{

        private String partId;

        private String partName;

        /**
         * The field name is capitalised while its accessors are getCourseDetailsId and
         * setCourseDetailsId, so anything that maps fields by name sees the key CourseDetailsId.
         */
        private String CourseDetailsId;

        private List<CourseDetailsBean.CourseWareInfoList> courseWareLists;

        public String getPartId() {
            return partId;
        }

        public void setPartId(String partId) {
            this.partId = partId;
        }

        public String getPartName() {
            return partName;
        }

        public void setPartName(String partName) {
            this.partName = partName;
        }

        public List<CourseDetailsBean.CourseWareInfoList> getCourseWareLists() {
            return courseWareLists;
        }

        public void setCourseWareLists(List<CourseDetailsBean.CourseWareInfoList> courseWareLists) {
            this.courseWareLists = courseWareLists;
        }

        public String getCourseDetailsId() {
            return CourseDetailsId;
        }

        public void setCourseDetailsId(String courseDetailsId) {
            this.CourseDetailsId = courseDetailsId;
        }

        private String msg;

        @Override
        public String toString() {
            // Prints the id, name and courseware list only; CourseDetailsId and msg are left out.
            return "PartBean{" +
                    "partId='" + partId + '\'' +
                    ", partName='" + partName + '\'' +
                    ", courseWareLists=" + courseWareLists +
                    '}';
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
    public static class CourseWareDetailsBean{
        private String wareId;
        private String wareName;
        private String wareType;
        private String wareUrl;
    }


    @Override
    public String toString() {
        return "CourseWareBean{" +
                "chapterId='" + chapterId + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", partLists=" + partLists +
                '}';
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<PartBean> getPartLists() {
        return partLists;
    }

    public void setPartLists(List<PartBean> partLists) {
        this.partLists = partLists;
    }
}
