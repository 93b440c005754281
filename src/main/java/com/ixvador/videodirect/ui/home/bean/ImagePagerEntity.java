/*
 * Holds one banner entry as data only: the picture address, a banner id, and, per its comments, a
 * jump type stored twice (typeId as a string, targetType as an int) together with a jump target.
 * The fields are public and also have getters and setters, so both ways of access read and write
 * the same values. The shared members come from PublicEntity.
 */
package com.ixvador.videodirect.ui.home.bean;

import com.ixvador.videodirect.bean.PublicEntity;

public class ImagePagerEntity extends PublicEntity {
    //图片地址
    public String picUrl;
    //跳转类型
    public String typeId;
    //跳转目标
    public String targetUrl;
    //跳转类型
    public int targetType;
    //海报id
    public String bannerId;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }
}
