/*
 * Serializable holder for two counts, a school total and a course total, reached through getters
 * and setters; both stay 0 until they are set.
 */
package com.ixvador.videodirect.ui.home.bean;

import java.io.Serializable;

public class SchoolCountEntity implements Serializable{
    private int schoolTotal;
    private int courseTotal;

    public int getSchoolTotal() {
        return schoolTotal;
    }

    public void setSchoolTotal(int schoolTotal) {
        this.schoolTotal = schoolTotal;
    }

    public int getCourseTotal() {
        return courseTotal;
    }

    public void setCourseTotal(int courseTotal) {
        this.courseTotal = courseTotal;
    }
}
