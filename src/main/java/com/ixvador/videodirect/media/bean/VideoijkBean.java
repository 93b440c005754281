/*
 * Mutable pair of a stream label and a URL. PlayerView plays the first entry's url and shows its
 * stream label.
 */
package com.ixvador.videodirect.media.bean;

/**
 * 播放源：清晰度名称和播放地址
 */
public class VideoijkBean {

    private String stream;
    private String url;

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
