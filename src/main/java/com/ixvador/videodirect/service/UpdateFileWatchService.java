/*
 * Posts a study record update for the "recordId" extra from the IntentService worker thread; the
 * reply is only logged and errors are ignored.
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
public class UpdateFileWatchService extends IntentService implements ProtocalEngineObserver {

	private String mStudyRecordId;

	public UpdateFileWatchService() {
		super("UpdateFileWatchService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mStudyRecordId = intent.getStringExtra("recordId");
		// An intent without recordId sends nothing.
		if (mStudyRecordId != null) {
			updatePlayTime();
		}
	}

	private void updatePlayTime() {
		String url = "http://studyapi.videostudy.example/course/studyRecord/update";
		HttpClientUtil httpClientUtil = new HttpClientUtil(this);
		// The service is its own observer, so the result arrives in OnProtocalFinished below.
		httpClientUtil.setObserver(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("studyRecordId", mStudyRecordId);
		// The studied time is always sent as an empty string here, so only the record id carries
		// data.
		params.put("studiedTime", "");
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
