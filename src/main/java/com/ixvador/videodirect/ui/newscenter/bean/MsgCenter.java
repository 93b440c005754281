/*
 * Declares an empty outer type and an empty static nested MsgCenterData; neither has any fields.
 */
package com.ixvador.videodirect.ui.newscenter.bean;

/**
 * 消息中心数据（消息条目见 MsgCenterBean）
 */
public class MsgCenter {

    public static class MsgCenterData {
    }
}
