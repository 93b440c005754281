/*
 * Covers the phone live screen reached from the My tab: its recent-comment list, viewer count,
 * playback and replay after an error, the comment input checks, and JPush message broadcasts, plus
 * the toast for empty details.
 */
package com.ixvador.videodirect.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screen;
import stubserver.StubServer;

public class PhoneLiveVideoActivityTest extends AppTestBase {

    /**
     * Broadcasts JPush's message-received intent with the text as EXTRA_MESSAGE, then runs the
     * main looper so the registered receiver has handled it before the caller asserts.
     */
    private static void push(String message) {
        HuatecApplication.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        Screen.settle(0);
    }

    @Test
    public void phoneLiveListsLastCommentsSendsOneAndShowsPushedMessages() {
        PhoneLiveVideoActivity phone = LiveVideoActivityTest.openFromMyTab(login(), "v2");
        ListView comments = phone.findViewById(R.id.lv_content);
        TextView count = phone.findViewById(R.id.tv_count);
        VideoView surface = phone.findViewById(R.id.media_video);
        // Comments, viewer count and stream address load asynchronously, so the wait covers all
        // three before anything is checked.
        Screen.waitFor(() -> comments.getAdapter().getCount() == 4 && count.getVisibility() == View.VISIBLE
                && shadowOf(surface).getVideoURIString() != null);
        assertEquals("李四：栈和队列的区别", ((TextView) comments.getAdapter().getView(0, null, comments)).getText().toString());
        assertEquals("当前人数 : 14", count.getText().toString());
        assertEquals(server.url() + "/live/v2.mp4", shadowOf(surface).getVideoURIString());
        assertTrue(surface.isPlaying());
        // Opening the live also records a study entry on the server under this live's id.
        Screen.waitFor(() -> server.first("studyRecords", "sourceId", "v2") != null);

        // A player error shows the replay button; stopPlayback then makes isPlaying false, so the
        // later assertion proves the replay click restarted playback.
        shadowOf(surface).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.tv_replay).getVisibility());
        surface.stopPlayback();
        phone.findViewById(R.id.tv_replay).performClick();
        assertTrue(surface.isPlaying());

        phone.findViewById(R.id.iv_content).performClick();
        assertEquals(View.VISIBLE, phone.findViewById(R.id.edt_layout).getVisibility());
        EditText input = phone.findViewById(R.id.edt_content);
        phone.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入信息", ShadowToast.getTextOfLatestToast());
        // 201 characters, one past the 200 limit: a char array of 201 zero characters turned into
        // 201 copies of '长'.
        input.setText(new String(new char[201]).replace('\0', '长'));
        phone.findViewById(R.id.tv_send).performClick();
        assertEquals("最多输入200个字，\n请重新输入", ShadowToast.getTextOfLatestToast());
        input.setText("第一次来");
        phone.findViewById(R.id.tv_send).performClick();
        Screen.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, phone.findViewById(R.id.edt_layout).getVisibility());

        // Replays the push the server recorded for tag v2 when the comment was sent; the list
        // stays at four rows and shows the new comment last.
        push(server.first("pushes", "tag", "v2").get("message").getAsString());
        assertEquals(4, comments.getAdapter().getCount());
        assertEquals("张三：第一次来", ((TextView) comments.getAdapter().getView(3, null, comments)).getText().toString());
        // A message with an empty comment and zero people hides the viewer count.
        push("{\"comment\":\"\",\"people\":0}");
        assertEquals(View.GONE, count.getVisibility());
        // A message naming this live with people set to -100 makes the screen announce that the
        // live was closed.
        push("{\"comment\":\"v2\",\"people\":-100}");
        assertEquals("您当前的直播已被关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneLiveWithNoDetailsSaysSo() {
        login();
        // Live details come back as an empty array, which the screen reports with a toast.
        server.route("/app/directVideo/directSelectOne", call -> StubServer.reply(0, "成功", new JsonArray()));
        Screen.launch(PhoneLiveVideoActivity.class, LiveVideoActivityTest.live(PhoneLiveVideoActivity.class, "v2", "c2"));
        Screen.quiet();
        assertEquals("服务数据为空", ShadowToast.getTextOfLatestToast());
    }
}
