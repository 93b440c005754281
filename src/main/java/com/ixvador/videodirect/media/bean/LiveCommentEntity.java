/*
 * Read-only live comment with the commenter's name and avatar, a time and a title string, all
 * filled by parsing with no setters.
 */
package com.ixvador.videodirect.media.bean;

/**
 * 直播评论
 */
public class LiveCommentEntity {

    private String true_name;
    private String create_time;
    private String title;
    private String head_img;

    public String getTrue_name() {
        return true_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTitle() {
        return title;
    }

    public String getHead_img() {
        return head_img;
    }
}
