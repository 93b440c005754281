/*
 * Pairs an integer code with an AllLiveList in a plain getter and setter holder.
 */
package com.ixvador.videodirect.media.bean;

import com.ixvador.videodirect.ui.my.bean.AllLiveList;

public class AllLiveListEvent {

	private int isCode;
	private AllLiveList videoEny;

	public int getIsCode() {
		return isCode;
	}
	public void setIsCode(int isCode) {
		this.isCode = isCode;
	}
	public AllLiveList getVideoEny() {
		return videoEny;
	}
	public void setVideoEny(AllLiveList videoEny) {
		this.videoEny = videoEny;
	}
}
