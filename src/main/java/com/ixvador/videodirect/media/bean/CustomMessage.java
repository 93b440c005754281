/*
 * Immutable EventBus event carrying one push message string exactly as received, without parsing.
 */
package com.ixvador.videodirect.media.bean;

/**
 * 极光推送的自定义消息，内容为 {"comment":评论,"people":人数}
 */
public class CustomMessage {

    private String message;

    public CustomMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
