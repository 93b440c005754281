/*
 * Immutable message posted once the catalogue has loaded, carrying the header fields for the
 * course detail screen. All seven values are set in the constructor and only read afterwards. When
 * CourseWareFragment sends it, courseStatus is never null, because that sender turns a null msg
 * into an empty string. courseDetailsId is also an empty string there when the catalogue has no
 * sections.
 */
package com.ixvador.videodirect.ui.boutique.bean;

/**
 * 目录页加载课程后发给课程详情页的头部信息：courseStatus 为空表示未报读，courseDetailsId 为第一节的 id，
 * courseTypeId 为 "1" 时不显示报读按钮。
 */
public class CourseEvent {
    private String courseName;
    private String schoolName;
    private String teacherName;
    private String courseImg;
    private String courseStatus;
    private String courseDetailsId;
    private String courseTypeId;

    public CourseEvent(String courseName, String schoolName, String teacherName, String courseImg,
                       String courseStatus, String courseDetailsId, String courseTypeId) {
        this.courseName = courseName;
        this.schoolName = schoolName;
        this.teacherName = teacherName;
        this.courseImg = courseImg;
        this.courseStatus = courseStatus;
        this.courseDetailsId = courseDetailsId;
        this.courseTypeId = courseTypeId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getCourseDetailsId() {
        return courseDetailsId;
    }

    public String getCourseTypeId() {
        return courseTypeId;
    }
}
