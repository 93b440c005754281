/*
 * Handles only the push library's custom-message action. It takes the message text extra and posts
 * it, wrapped in a CustomMessage, on the default EventBus. Blank or missing text is dropped.
 */
package com.ixvador.videodirect.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ixvador.videodirect.jpush.utils.ExampleUtil;
import com.ixvador.videodirect.media.bean.CustomMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收极光推送的自定义消息（直播评论和观看人数），交给直播界面
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            if (!ExampleUtil.isEmpty(message)) {
                EventBus.getDefault().post(new CustomMessage(message));
            }
        }
    }
}
