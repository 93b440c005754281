/*
 * Asks the server to lower the watch count of the direct video named by the "mVideoId" extra; runs
 * once per intent on the IntentService worker thread and only logs the reply.
 */
package com.ixvador.videodirect.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.HashMap;

/**
 * 视频观看数量更新
 */
public class UpdateWatchService extends IntentService implements ProtocalEngineObserver {

	private String mVideoId;

	public UpdateWatchService() {
		super("UpdateWatchService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mVideoId = intent.getStringExtra("mVideoId");
		// Without a video id nothing is posted.
		if (mVideoId != null) {
			subtractWatchCount();
		}
	}

	private void subtractWatchCount() {
		String url = "http://studyapi.videostudy.example/app/directVideo/subtractWatchCount";
		HttpClientUtil httpClientUtil = new HttpClientUtil(this);
		httpClientUtil.setObserver(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("directVideoId", mVideoId);
		// Unlike the other update services, the request code here is the literal 3013 rather than
		// a ConstUtils value.
		httpClientUtil.doPostNoDialog(url, params, 3013);
	}


	@Override
	public void OnProtocalFinished(Object obj, int curSchema) {
		Log.e("tag_OnProtocalFinished", obj.toString() + "");

	}

	@Override
	public void OnProtocalError(int errorCode, int curSchema) {

	}
}
