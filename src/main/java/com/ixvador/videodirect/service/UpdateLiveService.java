/*
 * Reports time spent in a live session: the IntentService reads the studied time and live id
 * extras and posts them with the stored user id; the reply is only logged and errors are ignored.
 */
package com.ixvador.videodirect.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.HashMap;

/**
 * 学习记录更新
 */
public class UpdateLiveService extends IntentService implements ProtocalEngineObserver {

	private String mStudiedTime;

	private String mStudyLiveId;

	public UpdateLiveService() {
		super("UpdateLiveService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mStudiedTime = intent.getStringExtra("mStudiedTime");
		mStudyLiveId = intent.getStringExtra("mStudyLiveId");
		Log.e("tag_service",mStudiedTime+"::"+mStudyLiveId);
		// Nothing is sent for a missing time or the exact string "0"; the check is textual, so
		// "00" would still post.
		if (mStudiedTime != null && !mStudiedTime.equals("0")) {
			updatePlayTime();
		}
	}

	private void updatePlayTime() {
		String url = "http://study.videostudy.example/course/studyRecord/quitRecordDirect";
		HttpClientUtil httpClientUtil = new HttpClientUtil(this);
		httpClientUtil.setObserver(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sourceId", mStudyLiveId);
		// The user id comes from SPUtils under user_id, with an empty string when none is saved.
		params.put("createUser", SPUtils.get(this,"user_id",""));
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
