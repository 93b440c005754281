package com.ixvador.videodirect.ui.my.bean;

/**
 * 我的直播接口的返回（MyLiveAdapter.getMyLive 只判断是否解析成功）
 */
public class MyLiveList {
}
