/*
 * Three-level course tree, matching the nested JSON sample below: each TestCourse has a
 * first-level title and a list of TestSecondCourse. Each TestSecondCourse in turn holds a list of
 * TestThreeCourse leaf titles.
 */
package com.ixvador.videodirect.bean;

import java.util.List;

public class TestCourse {

    /**
     * id : 01
     * firstTitle : 零基础系列 PC相关
     * secondInfo : [{"id":"001","secondTitle":"操作系统","threeInfo":[{"id":"0001","threeTitle":"windows7"},{"id":"0002","threeTitle":"windows10"}]},{"id":"002","secondTitle":"操作软件","threeInfo":[{"id":"0003","threeTitle":"office ppt"},{"id":"0004","threeTitle":"excel"}]}]
     */

    private int id;
    private String firstTitle;
    /**
     * Null until set; the sample has two second-level entries, each holding two third-level ones.
     */
    private List<TestSecondCourse> secondInfo;

    /**
     * The sample ids carry leading zeros, such as 001, while every id field here is an int, so a
     * value given as 001 reads back as 1.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public List<TestSecondCourse> getSecondInfo() {
        return secondInfo;
    }

    public void setSecondInfo(List<TestSecondCourse> secondInfo) {
        this.secondInfo = secondInfo;
    }

    /**
     * Static nested, so instances can be created without an enclosing TestCourse.
     */
    public static class TestSecondCourse {
        /**
         * id : 001
         * secondTitle : 操作系统
         * threeInfo : [{"id":"0001","threeTitle":"windows7"},{"id":"0002","threeTitle":"windows10"}]
         */

        private int id;
        private String secondTitle;
        private List<TestThreeCourse> threeInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSecondTitle() {
            return secondTitle;
        }

        public void setSecondTitle(String secondTitle) {
            this.secondTitle = secondTitle;
        }

        public List<TestThreeCourse> getThreeInfo() {
            return threeInfo;
        }

        public void setThreeInfo(List<TestThreeCourse> threeInfo) {
            this.threeInfo = threeInfo;
        }
    }

    /**
     * Leaf level holding only an id and a title, with no further nesting.
     */
    public static class TestThreeCourse {
        /**
         * id : 0001
         * threeTitle : windows7
         */

        private int id;
        private String threeTitle;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getThreeTitle() {
            return threeTitle;
        }

        public void setThreeTitle(String threeTitle) {
            this.threeTitle = threeTitle;
        }
    }
}
