/*
 * Mirrors the live comment response: a numeric code and a data object holding the comments and a
 * viewer count.
 */
package com.ixvador.videodirect.ui.my.bean;

import java.util.List;

/**
 * 直播评论列表：{"code":0,"data":{"commentList":[…],"peopleCount":人数}}
 */
public class ComBean {
    /**
     * An int, so the success check is a numeric comparison with 0, not string equality as in
     * SendReply.
     */
    private int code;
    private ComData data;

    public int getCode() {
        return code;
    }

    public ComData getData() {
        return data;
    }

    public static class ComData {
        private List<commentListBean> commentList;
        /**
         * Reported next to the list, not derived from commentList.size().
         */
        private int peopleCount;

        public List<commentListBean> getCommentList() {
            return commentList;
        }

        public int getPeopleCount() {
            return peopleCount;
        }
    }

    /**
     * Each entry is one string, so the list shows it as given without joining name and text.
     */
    public static class commentListBean {
        /** 评论人和内容 */
        private String nameContent;

        public String getNameContent() {
            return nameContent;
        }

        public void setNameContent(String nameContent) {
            this.nameContent = nameContent;
        }
    }
}
