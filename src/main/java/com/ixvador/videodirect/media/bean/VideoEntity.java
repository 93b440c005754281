/*
 * Holds a single read-only pic string.
 */
package com.ixvador.videodirect.media.bean;

/**
 * 视频详情（封面）
 */
public class VideoEntity {

    private String pic;

    public String getPic() {
        return pic;
    }
}
