/*
 * Drives the PC live screen end to end against the local server: opening it from the My tab,
 * playing the stream, paging and posting comments, toggling My Courses, the mobile-data prompt,
 * full-screen Back handling, and wake lock and watch reporting on stop, plus empty server replies.
 * The helpers live and openFromMyTab are also used by PhoneLiveVideoActivityTest, so changes to
 * them affect both.
 */
package com.ixvador.videodirect.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.MainActivity;
import com.ixvador.videodirect.ui.my.bean.AllLiveList;
import com.ixvador.videodirect.service.UpdateWatchService;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ViewUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screen;
import stubserver.StubServer;

public class LiveVideoActivityTest extends AppTestBase {

    /** The extras that the My tab's live list sends. */
    static Intent live(Class<?> cls, String id, String course) {
        // Only the target class, live id and course id vary between callers; every other extra is
        // the same fixed value each time.
        return new Intent(HuatecApplication.getInstance(), cls).putExtra("directVideoId", id).putExtra("coId", course)
                .putExtra("videoInt", 1).putExtra("poi", 0).putExtra("status", 1).putExtra("joinCount", 10)
                .putExtra("picUrl", "").putExtra("videoType", "0");
    }

    /** Opens a live from the My tab's list of my lives, as a user taps it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openFromMyTab(MainActivity main, String id) {
        main.findViewById(R.id.mv_my).performClick();
        // A one-element array because the lambda can change a captured value only through an
        // object; it stays -1 until the id appears, and if the id appears twice the last row wins.
        int[] row = {-1};
        Screen.waitFor(() -> {
            ListView lives = main.findViewById(R.id.lv_live);
            for (int i = 0; lives != null && lives.getAdapter() != null && i < lives.getAdapter().getCount(); i++) {
                if (((AllLiveList) lives.getAdapter().getItem(i)).getDirectVideoId().equals(id)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        ((ListView) main.findViewById(R.id.lv_live)).performItemClick(null, row[0], row[0]);
        Screen.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return (T) Screen.next(main);
    }

    private static int rows(LiveVideoActivity live) {
        ListView list = ((PullToRefreshListView) live.findViewById(R.id.list_interlocution)).getRefreshableView();
        // The list's adapter counts header and footer views, so they are subtracted to leave only
        // comment rows; no adapter yet counts as zero.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(LiveVideoActivity live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    private boolean reserved(String live) {
        // Matches the reservation's exact JSON text, so it depends on userId coming before
        // directVideoId and on the JSON having no spaces.
        return server.db.getAsJsonArray("reservations").toString().contains("{\"userId\":\"u1001\",\"directVideoId\":\"" + live + "\"}");
    }

    @Test
    public void pcLivePlaysPagesCommentsPostsOneAndTogglesMyCourses() throws Exception {
        MainActivity main = login();
        // Stored before the screen opens; with it this test expects playback at once, while the
        // mobile-data test below leaves the key unset and gets a prompt first.
        SPUtils.put(HuatecApplication.getInstance(), "isNet", true);
        LiveVideoActivity live = openFromMyTab(main, "v1");
        // the screen asks for the comments again once the live is known; both replies come before the pull
        Screen.quiet();
        assertEquals(10, rows(live));
        assertEquals("从我的课程移除", text(live, R.id.tv_add_myCourse));
        assertEquals("评论区(12)", text(live, R.id.tv_comment_count));
        VideoView surface = live.findViewById(R.id.media_video);
        assertEquals(server.url() + "/live/v1.m3u8", shadowOf(surface).getVideoURIString());
        assertTrue(surface.isPlaying());

        PullToRefreshListView list = live.findViewById(R.id.list_interlocution);
        // With the server down, a pull-down refresh fails and the screen reports the failure as a
        // toast.
        server.stop();
        pull(list, false);
        Screen.waitFor(() -> "视频资源未连接".equals(ShadowToast.getTextOfLatestToast()));
        // A new server has a new address, so the property must be updated or the app would keep
        // calling the stopped one.
        server = StubServer.start();
        System.setProperty("stub.server", server.url());
        // the failed pull has ended, so the next one asks for page 2
        pull(list, true);
        Screen.waitFor(() -> rows(live) == 12);

        ((EditText) live.findViewById(R.id.et_video_edit)).setText("a+b & c #1");
        live.findViewById(R.id.tv_video_send).performClick();
        Screen.waitFor(() -> text(live, R.id.tv_comment_count).equals("评论区(13)") && rows(live) == 10);
        assertEquals("a+b & c #1", server.first("liveComments", "commentId", "lc19").get("content").getAsString());
        assertTrue(Screen.texts(list).contains("a+b & c #1"));

        // Each click flips the course: the first removes the reservation on the server, the second
        // adds it back, and the label follows.
        live.findViewById(R.id.rl_add_my_course).performClick();
        Screen.waitFor(() -> text(live, R.id.tv_add_myCourse).equals("添加至我的课程"));
        assertFalse(reserved("v1"));
        live.findViewById(R.id.rl_add_my_course).performClick();
        Screen.waitFor(() -> text(live, R.id.tv_add_myCourse).equals("从我的课程移除"));
        assertTrue(reserved("v1"));
    }

    @Test
    public void onMobileDataTheLiveWaitsForContinueAndBackLeavesFullScreenFirst() {
        login();
        // Built through a controller rather than from the My tab so the test can pause and stop
        // the screen itself at the end.
        ActivityController<LiveVideoActivity> screen = Robolectric.buildActivity(LiveVideoActivity.class,
                live(LiveVideoActivity.class, "v4", "c4")).setup();
        LiveVideoActivity live = screen.get();
        VideoView surface = live.findViewById(R.id.media_video);
        // The prompt is a DialogFragment added under the tag "VideoAcitvity"; playback must not
        // start while it shows.
        Screen.waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("VideoAcitvity") != null);
        assertFalse(surface.isPlaying());
        Dialog dialog = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("VideoAcitvity")).getDialog();
        Button proceed = dialog.findViewById(R.id.btn_cancel);
        assertEquals("继续观看", proceed.getText().toString());
        proceed.performClick();
        assertTrue(surface.isPlaying());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        View player = live.findViewById(R.id.fl_full_screen);
        live.findViewById(R.id.media_full).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        assertEquals(View.GONE, live.findViewById(R.id.ll_locution).getVisibility());
        // The first Back only leaves full screen, restoring the 210 dp player height and the
        // comment area; the second Back closes the screen.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(live.isFinishing());
        assertEquals(ViewUtils.dpToPx(live.getResources(), 210), player.getLayoutParams().height);
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_locution).getVisibility());
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(live.isFinishing());
        // Stopping the screen releases the wake lock and starts UpdateWatchService with the live
        // id under mVideoId.
        screen.pause().stop();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("v4", VideoActivityTest.started(UpdateWatchService.class).getStringExtra("mVideoId"));
    }

    @Test
    public void aLiveWithNoDetailsSaysSoAndCommentsWithoutDataShowTheEmptyPanel() {
        login();
        // Both routes are overridden for this test only: live details come back as an empty array,
        // and the comment list as null data, which shows the empty-comments panel.
        server.route("/app/directVideo/rqOneport", call -> StubServer.reply(0, "成功", new JsonArray()));
        server.route("/message/directVideoComment/getCommentsByVideo", call -> StubServer.reply(0, "成功", null));
        LiveVideoActivity live = Screen.launch(LiveVideoActivity.class, live(LiveVideoActivity.class, "v1", "c1"));
        Screen.quiet();
        assertEquals("服务数据为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, live.findViewById(R.id.rl_comment_not).getVisibility());
    }
}
