/*
 * Holds one live broadcast as read-only strings: title, two stream addresses, school, start date,
 * cover and participant count.
 */
package com.ixvador.videodirect.ui.home.bean;

/**
 * 直播：名称、播放地址（电脑直播m3u8，手机直播rtmp）、学校、开始时间、封面、参与人数
 */
public class LiveVideoEntity {
    private String name;
    private String m3u8Url;
    private String rtmpUrl;
    /**
     * A string here, whereas AllLiveList keeps its join count as an int.
     */
    private String joinCount;
    private String schoolName;
    private String startDate;
    private String picUrl;

    public String getName() {
        return name;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
