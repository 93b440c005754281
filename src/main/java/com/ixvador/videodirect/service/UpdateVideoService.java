/*
 * Sends the studied time for a video study record to the update endpoint from the IntentService
 * worker thread, logging the reply and ignoring errors.
 */
package com.ixvador.videodirect.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.HashMap;

/**
 * 学习记录更新
 */
public class UpdateVideoService extends IntentService implements ProtocalEngineObserver {

	private String mStudiedTime;

	private long mVideoDuring;

	private String mStudyRecordId;

	public UpdateVideoService() {
		super("UpdateVideoService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mStudiedTime = intent.getStringExtra("mStudiedTime");
		mStudyRecordId = intent.getStringExtra("mStudyRecordId");
		Log.e("tag_service",mStudiedTime+":"+mVideoDuring+":"+mStudyRecordId);
		// Skips a null time and the exact text "0"; mStudyRecordId is not checked here.
		if (mStudiedTime != null && !mStudiedTime.equals("0")) {
			updatePlayTime();
		}
	}

	private void updatePlayTime() {
		String url = "http://studyapi.videostudy.example/course/studyRecord/update";
		HttpClientUtil httpClientUtil = new HttpClientUtil(this);
		httpClientUtil.setObserver(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("studyRecordId", mStudyRecordId);
		// The time stays the string taken from the extra; no parsing or unit conversion happens
		// here.
		params.put("studiedTime", mStudiedTime);
		httpClientUtil.doPostNoDialog(url, params, ConstUtils.UPDATE_PLAY_TIME);
	}


	@Override
	public void OnProtocalFinished(Object obj, int curSchema) {
		Log.e("tag_OnProtocalFinished", obj.toString() + "");

	}

	@Override
	public void OnProtocalError(int errorCode, int curSchema) {

	}
}
