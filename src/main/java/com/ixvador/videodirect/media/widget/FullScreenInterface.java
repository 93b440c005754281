/*
 * Callbacks a full-screen video view offers its host: blocking touch, switching full-screen mode,
 * replaying and pausing playback.
 */
package com.ixvador.videodirect.media.widget;

public interface FullScreenInterface {
	/**
	 * 是否禁止触摸
	 * 
	 * @param isForbid
	 */
	public void isForbidTouch(boolean isForbid);

	/**
	 * 设置全屏
	 * @param isFullScreen
	 */
	public void FullScreen(boolean isFullScreen);

	/**
	 * 重新播放
	 */
	public void replay();

	/**
	 * 暂停视频
	 */
	public void pause();
}
