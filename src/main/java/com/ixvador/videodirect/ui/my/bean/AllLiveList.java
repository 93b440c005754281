/*
 * Holds one live broadcast entry for the user's own list and the full list. Every field has a
 * setter, so entries can be built or adjusted in code as well as parsed, and Serializable lets an
 * entry pass whole between screens. The two codes differ in type: directVideoStatus is an int
 * compared with ==, while type is a string compared with equals.
 */
package com.ixvador.videodirect.ui.my.bean;

import java.io.Serializable;

/**
 * 直播条目（我的直播、全部直播）
 */
public class AllLiveList implements Serializable {
    private String directVideoId;
    private String coId;
    private String name;
    private String picUrl;
    private String schoolName;
    /**
     * An int here, whereas LiveVideoEntity keeps its participant count as a string.
     */
    private int joinCount;
    /** 0老师直播中 1未开始 2落幕 */
    private int directVideoStatus;
    /** yyyy-MM-dd HH:mm:ss */
    private String startDate;
    /** 1是手机直播 */
    private String type;

    public String getDirectVideoId() {
        return directVideoId;
    }

    public void setDirectVideoId(String directVideoId) {
        this.directVideoId = directVideoId;
    }

    public String getCoId() {
        return coId;
    }

    public void setCoId(String coId) {
        this.coId = coId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getDirectVideoStatus() {
        return directVideoStatus;
    }

    public void setDirectVideoStatus(int directVideoStatus) {
        this.directVideoStatus = directVideoStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists the ids, name, status, start date and type but leaves out picUrl, schoolName and
     * joinCount, so two entries that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "AllLiveList{directVideoId='" + directVideoId + "', coId='" + coId + "', name='" + name
                + "', directVideoStatus=" + directVideoStatus + ", startDate='" + startDate + "', type='" + type + "'}";
    }
}
