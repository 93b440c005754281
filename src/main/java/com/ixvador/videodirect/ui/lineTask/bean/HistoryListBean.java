/*
 * Groups a createTime string with its HistoryBean list; unlike the other beans here it is not
 * Serializable, and both fields stay null until set.
 */
package com.ixvador.videodirect.ui.lineTask.bean;

import java.util.List;

public class HistoryListBean {

    private String createTime;
    private List<HistoryBean> homework;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<HistoryBean> getHomework() {
        return homework;
    }

    public void setHomework(List<HistoryBean> homework) {
        this.homework = homework;
    }
}
