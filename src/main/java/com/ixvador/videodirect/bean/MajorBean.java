/*
 * Response shape for the major categories: a code and a list of first-level majors. Each
 * first-level major holds its name, its id and a list of second-level majors with the same name
 * and id fields.
 */
package com.ixvador.videodirect.bean;

import java.util.List;

/**
 * 专业分类：一级专业及其二级专业。
 */
public class MajorBean {
    private int code;
    private List<MajorDetailsBean> data;

    public int getCode() {
        return code;
    }

    public List<MajorDetailsBean> getData() {
        return data;
    }

    public static class MajorDetailsBean {
        private String name;
        private String majorId;
        private List<SecondBean> secondList;

        public String getName() {
            return name;
        }

        public String getMajorId() {
            return majorId;
        }

        public List<SecondBean> getSecondList() {
            return secondList;
        }
    }

    /**
     * Second-level entries carry no list of their own, so the structure is exactly two levels
     * deep.
     */
    public static class SecondBean {
        private String name;
        private String majorId;

        public String getName() {
            return name;
        }

        public String getMajorId() {
            return majorId;
        }
    }
}
