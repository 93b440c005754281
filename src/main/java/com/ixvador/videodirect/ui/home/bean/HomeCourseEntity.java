/*
 * Holds one course as data shared by several lists. Every field is a string, including counts and
 * type ids, so callers compare or concatenate rather than do arithmetic.
 */
package com.ixvador.videodirect.ui.home.bean;

/**
 * 课程（首页推荐、专业前5、搜索结果、我的课程）
 */
public class HomeCourseEntity {
    private String courseId;
    private String name;
    private String orgName;
    private String picUrl;
    private String majorName;
    //课程类型ID（0：精品班，1:必修班）
    private String courseTypeId;
    /**
     * Kept as a string; SelectCourseAdapter appends a suffix to it directly.
     */
    private String onlineStudyNum;
    //学习到的章节
    private String isStudy;
    private String courseDetailId;

    public String getCourseId() {
        return courseId;
    }

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getCourseTypeId() {
        return courseTypeId;
    }

    public String getOnlineStudyNum() {
        return onlineStudyNum;
    }

    public String getIsStudy() {
        return isStudy;
    }

    /**
     * The only setter, so isStudy is the one field code can change after parsing.
     */
    public void setIsStudy(String isStudy) {
        this.isStudy = isStudy;
    }

    public String getCourseDetailId() {
        return courseDetailId;
    }
}
