/*
 * Single callback handing over the thumbnail ImageView for the implementer to fill.
 */
package com.ixvador.videodirect.media.listener;

import android.widget.ImageView;

/**
 * @Description 视频开始加载前显示封面图
 */
public interface OnShowThumbnailListener {

    void onShowThumbnail(ImageView ivThumbnail);
}
