/*
 * Holds one partner school as read-only strings: display name, logo image address and home page
 * address.
 */
package com.ixvador.videodirect.ui.home.bean;

/**
 * 合作学校：名称、标志图片、学校主页
 */
public class SchoolImgEntity {
    private String name;
    private String logoUrl;
    private String schoolUrl;

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSchoolUrl() {
        return schoolUrl;
    }
}
