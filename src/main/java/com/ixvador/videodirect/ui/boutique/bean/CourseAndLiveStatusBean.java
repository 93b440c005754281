/*
 * Carries one status change as a plain mutable holder. type and statusType say what changed, poi
 * points at the affected row, and the other fields hold whatever course or live data that change
 * needs. The sender fills only the fields its case uses, so unset ints stay 0 and unset strings
 * stay null. A receiver therefore has to check type and statusType before it trusts any other
 * field.
 */
package com.ixvador.videodirect.ui.boutique.bean;

/**
 * 课程和直播的状态变化，经 EventBus 发给"我的"页面：课程进度、取消课程、添加或移除直播。
 */
public class CourseAndLiveStatusBean {
    // 类型 0：课程，1：直播，3：刷新课程
    private int type;
    // 状态 0：暂无，1：课程修改，2：删除，3：添加直播
    private int statusType;
    // "我的"列表中的位置
    private int poi;
    private String id;
    // 课程修改时为学到的章节
    private String info;
    private String coId;
    private int directVideoStatus;
    private String directVideoId;
    private String picUrl;
    private String name;
    private int joinCount;
    private String schoolName;
    private String startDate;
    private String videoType;

    /**
     * Receivers read this together with getStatusType to choose a case. Going by the field notes,
     * type 1 with statusType 3 means a live item being added, and type 0 with statusType 2 means a
     * course being removed.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    /**
     * Index into the list of the "My" page. It stays 0 when unset, which cannot be told apart from
     * the first row.
     */
    public int getPoi() {
        return poi;
    }

    public void setPoi(int poi) {
        this.poi = poi;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCoId() {
        return coId;
    }

    public void setCoId(String coId) {
        this.coId = coId;
    }

    public int getDirectVideoStatus() {
        return directVideoStatus;
    }

    public void setDirectVideoStatus(int directVideoStatus) {
        this.directVideoStatus = directVideoStatus;
    }

    public String getDirectVideoId() {
        return directVideoId;
    }

    public void setDirectVideoId(String directVideoId) {
        this.directVideoId = directVideoId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        // Prints only six fields, so picUrl, joinCount, schoolName and the rest are left out. Two
        // beans can print the same text while differing in those fields, which makes this output
        // fit for logging only.
        return "CourseAndLiveStatusBean{type=" + type + ", statusType=" + statusType + ", poi=" + poi
                + ", id='" + id + "', info='" + info + "', name='" + name + "'}";
    }
}
