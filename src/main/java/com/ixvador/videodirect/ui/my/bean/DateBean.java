/*
 * Mirrors the term list response: data is a list of CourseDate entries, each a display name with
 * its termId.
 */
package com.ixvador.videodirect.ui.my.bean;

import java.util.List;

/**
 * 学期列表
 */
public class DateBean {
    private List<CourseDate> data;

    public List<CourseDate> getData() {
        return data;
    }

    /**
     * Has setters as well as getters, so code can create or rename entries after parsing.
     */
    public static class CourseDate {
        private String name;
        private String termId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTermId() {
            return termId;
        }

        public void setTermId(String termId) {
            this.termId = termId;
        }
    }
}
