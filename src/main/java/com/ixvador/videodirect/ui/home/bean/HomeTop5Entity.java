/*
 * Groups one major's id and name with its list of top courses; the getter returns the stored list
 * itself.
 */
package com.ixvador.videodirect.ui.home.bean;

import java.util.List;

/**
 * 专业及其排行前5的课程
 */
public class HomeTop5Entity {
    private String majorId;
    private String majorName;
    private List<HomeCourseEntity> courseList;

    public String getMajorId() {
        return majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public List<HomeCourseEntity> getCourseList() {
        return courseList;
    }
}
