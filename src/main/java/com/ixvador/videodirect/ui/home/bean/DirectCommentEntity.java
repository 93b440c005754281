/*
 * Holds one live-stream comment as read-only strings: who posted it, their avatar, when, and the
 * text, with getters named after the snake_case fields.
 */
package com.ixvador.videodirect.ui.home.bean;

/**
 * 直播评论：评论人、头像、时间、内容
 */
public class DirectCommentEntity {
    private String create_user;
    private String create_user_avatar;
    private String create_time;
    private String content;

    public String getCreate_user() {
        return create_user;
    }

    public String getCreate_user_avatar() {
        return create_user_avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }
}
