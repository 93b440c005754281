/*
 * Read-only question entry with author fields, a title, content, a reply count kept as a string, a
 * wtcc string and a list of AnswerBean replies. Nothing here checks that the count matches the
 * list size.
 */
package com.ixvador.videodirect.media.bean;

import com.ixvador.videodirect.ui.my.bean.AnswerBean;

import java.util.List;

/**
 * 视频问答：提问人、问题、回复数、问题出处和回复列表
 */
public class VideoCommentEntity {

    private String create_time;
    private String head_img;
    private String true_name;
    private String title;
    private String content;
    /**
     * count is text, so callers must parse it before doing arithmetic.
     */
    private String count;
    private String wtcc;
    private List<AnswerBean> answer;

    public String getCreate_time() {
        return create_time;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCount() {
        return count;
    }

    public String getWtcc() {
        return wtcc;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }
}
