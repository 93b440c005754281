/*
 * Single-method callback; change gets true when the panel shows, false when hidden.
 */
package com.ixvador.videodirect.media.listener;

/**
 * @DESCRIPTION:控制面板显示隐藏的监听
 */

public interface OnControlPanelVisibilityChangeListener {

    void change(boolean isShowing);

}
