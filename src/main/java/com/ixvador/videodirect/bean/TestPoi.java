/*
 * Plain mutable holder with a getter and setter for flag, poi and childId. All three start at 0
 * until set, and the class does not check which combinations are valid.
 */
package com.ixvador.videodirect.bean;

/**
 * 抽屉中选中专业的位置：flag 1 为一级专业 poi，flag 2 为一级专业 poi 下的第 childId 个二级专业。
 */
public class TestPoi {
    private int flag;
    private int poi;
    private int childId;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getPoi() {
        return poi;
    }

    public void setPoi(int poi) {
        this.poi = poi;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }
}
