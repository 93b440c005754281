/*
 * Holds one message-center entry. type, parentId and relatedBusinessSta are strings compared by
 * value. isRead is an int and the only field with a setter, so a message can be marked read in
 * place without parsing it again.
 */
package com.ixvador.videodirect.ui.newscenter.bean;

/**
 * 消息中心的一条消息
 */
public class MsgCenterBean {
    private String messageId;
    /** 0问答回复 4作业 */
    private String type;
    private String content;
    private String createTime;
    /** 1已读 */
    private int isRead;
    /** 问答回复时为问题id */
    private String parentId;
    private String createUser;
    /** 作业消息：0未完成 1已完成 */
    private String relatedBusinessSta;

    public String getMessageId() {
        return messageId;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Pass 1 to mark the message read; any int is accepted.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getRelatedBusinessSta() {
        return relatedBusinessSta;
    }
}
