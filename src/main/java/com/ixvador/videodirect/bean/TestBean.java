/*
 * A titled node whose childs list holds more nodes of the same type, so the data can nest to any
 * depth.
 */
package com.ixvador.videodirect.bean;

import java.util.List;

/**
 * 一组课程：标题和其下的子项。
 */
public class TestBean {
    private String title;
    private List<TestBean> childs;

    public String getTitle() {
        return title;
    }

    public List<TestBean> getChilds() {
        return childs;
    }
}
