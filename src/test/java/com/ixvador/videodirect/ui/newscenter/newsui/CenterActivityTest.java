/*
 * Checks the message center, CenterActivity, against the messages collection in server.db. It
 * covers listing and paging, marking as read by a tap or all at once, deleting through the
 * long-press dialog, returning to the screen, and asking again for pages that failed. openMessages
 * reaches the screen from the My tab and keeps the activity and its inner ListView in fields. The
 * row, deleteRow and contentColor helpers read those fields. Assertions compare the screen with
 * server.db, so they cover both what the app showed and what it sent.
 */
package com.ixvador.videodirect.ui.newscenter.newsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.MainActivity;
import com.ixvador.videodirect.ui.boutique.courseui.QuestionDetailsActivity;
import com.ixvador.videodirect.ui.lineTask.activity.HistoryTask;
import com.ixvador.videodirect.ui.my.MyTabTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import stubserver.Screen;
import stubserver.StubServer;

public class CenterActivityTest extends AppTestBase {

    /**
     * Both fields are set by openMessages, or directly in aFailedPageIsAskedAgainByTheNextPull,
     * before any helper runs.
     */
    private CenterActivity center;
    private ListView messages;

    /** Opens the message center from the My tab's news button. */
    private void openMessages() {
        MainActivity main = login();
        main.findViewById(R.id.mv_my).performClick();
        Screen.waitFor(() -> main.findViewById(R.id.rl_my_news) != null);
        main.findViewById(R.id.rl_my_news).performClick();
        center = Screen.next(main);
        messages = ((PullToRefreshListView) center.findViewById(R.id.pull_info)).getRefreshableView();
        Screen.waitFor(() -> messages.getAdapter() != null);
    }

    /**
     * Builds row i fresh from the adapter, so it works for rows that are not laid out on screen.
     */
    private View row(int i) {
        return messages.getAdapter().getView(i, null, messages);
    }

    /**
     * First message in server.db with this messageId; the tests read null once it has been
     * deleted.
     */
    private JsonObject message(String id) {
        return server.first("messages", "messageId", id);
    }

    /**
     * Long-presses through the list's own listener, then clicks button in the dialog fragment
     * tagged VideoAcitvity. In these tests btn_cancel deletes and btn_sure leaves the row.
     */
    private void deleteRow(int i, int button) {
        messages.getOnItemLongClickListener().onItemLongClick(messages, row(i), i, i);
        Screen.waitFor(() -> center.getSupportFragmentManager().findFragmentByTag("VideoAcitvity") != null);
        ((DialogFragment) center.getSupportFragmentManager().findFragmentByTag("VideoAcitvity")).getDialog().findViewById(button).performClick();
    }

    /** Pulls the list up and waits until the server has answered its n-th list request. */
    private void pullUpAnswered(StubServer from, int n) {
        pull((PullToRefreshListView) center.findViewById(R.id.pull_info), true);
        // Waiting on the request count of the server that was asked makes the wait exact even when
        // the page fails and the list stays unchanged.
        Screen.waitFor(() -> requests(from, "/message/list") == n);
        Screen.quiet();
    }

    /**
     * Read rows draw their content in color_999, which the tests poll to detect a read.
     */
    private int contentColor(int i) {
        return ((TextView) row(i).findViewById(R.id.tv_content)).getCurrentTextColor();
    }

    @Test
    public void messagesAreListedReadAndDeleted() {
        openMessages();
        Screen.waitFor(() -> messages.getAdapter().getCount() == 10 && center.findViewById(R.id.tv_reading).getVisibility() == View.VISIBLE);
        assertEquals("消息中心", ((TextView) center.findViewById(R.id.tv_public_title)).getText().toString());
        assertEquals("你有一份新的作业，请按时完成", Screen.texts(row(0)).get(0));
        // Row 3 is the reply to a question, message m1.
        assertEquals("王老师回复了你的问题：Java中的接口和抽象类有什么区别？ 回复>>", Screen.texts(row(3)).get(0));

        // a reply to a question opens the question, read from now on
        MyTabTest.tap(messages, 3);
        Screen.waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent question = shadowOf(center).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q1", question.getStringExtra("questioin_id"));
        assertEquals("u1001", question.getStringExtra("create_user"));
        assertEquals(1, message("m1").get("isRead").getAsInt());
        assertEquals(center.getResources().getColor(R.color.color_999), contentColor(3));

        // Row 0 is m3; deleting it removes it from both the list and server.db.
        deleteRow(0, R.id.btn_cancel);
        Screen.waitFor(() -> messages.getAdapter().getCount() == 9);
        assertNull(message("m3"));

        center.findViewById(R.id.tv_reading).performClick();
        Screen.waitFor(() -> center.findViewById(R.id.tv_reading).getVisibility() == View.GONE);
        // Checked on the JSON text: no message received by u1001 still has isRead 0.
        assertFalse(server.where("messages", "receiveId", "u1001").toString().contains("\"isRead\":0"));
    }

    @Test
    public void nextPageIsAddedAndReturningShowsTheFirstPageOnce() {
        openMessages();
        Screen.waitFor(() -> messages.getAdapter().getCount() == 10);
        // The pull-up adds a second page of 2.
        pull((PullToRefreshListView) center.findViewById(R.id.pull_info), true);
        Screen.waitFor(() -> messages.getAdapter().getCount() == 12);

        // Pausing and resuming reloads the first page, so the list goes back to 10. The 10
        // distinct titles then show page one was neither added twice nor mixed with page two.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(center);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(center);
        Screen.waitFor(() -> messages.getAdapter().getCount() == 10);
        Screen.settle(300);
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            shown.add(Screen.texts(row(i)).get(0));
        }
        assertEquals(10, shown.size());
    }

    @Test
    public void noticeIsMarkedReadAndHomeworkOpensItsList() {
        openMessages();
        Screen.waitFor(() -> messages.getAdapter().getCount() == 10);
        // Row 4 (m5) is a notice: tapping only marks it read and starts no screen.
        MyTabTest.tap(messages, 4);
        Screen.waitFor(() -> contentColor(4) == center.getResources().getColor(R.color.color_999));
        assertEquals(1, message("m5").get("isRead").getAsInt());
        assertNull(shadowOf(center).peekNextStartedActivity());

        // Row 2 is homework: it starts HistoryTask and finishes the center.
        MyTabTest.tap(messages, 2);
        Screen.waitFor(center::isFinishing);
        assertEquals(HistoryTask.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTheLastMessageShowsTheEmptyNote() {
        // Replaces the messages collection with a one-item array holding m1 before the screen
        // loads.
        JsonArray only = new JsonArray();
        only.add(message("m1"));
        server.db.add("messages", only);
        openMessages();
        Screen.waitFor(() -> messages.getAdapter().getCount() == 1);

        // btn_sure closes the dialog without deleting, so the count stays 1.
        deleteRow(0, R.id.btn_sure);
        Screen.settle(300);
        assertEquals(1, messages.getAdapter().getCount());
        // btn_cancel deletes the last message: the empty note replaces the list and server.db
        // holds no messages.
        deleteRow(0, R.id.btn_cancel);
        Screen.waitFor(() -> center.findViewById(R.id.rl_not_data).getVisibility() == View.VISIBLE);
        assertEquals("您还未收到任何消息!", ((TextView) center.findViewById(R.id.tv_not_notify)).getText().toString());
        assertEquals(0, server.db.getAsJsonArray("messages").size());
    }

    @Test
    public void aFailedPageIsAskedAgainByTheNextPull() throws Exception {
        StubServer failing = StubServer.start();
        // stub.server points at failing only after login, so login itself still talks to server.
        failing.route("/message/list", c -> "error");
        login();
        System.setProperty("stub.server", failing.url());
        // Launched directly rather than through the My tab, so its first page request goes to
        // failing.
        center = Screen.launch(CenterActivity.class, null);
        messages = ((PullToRefreshListView) center.findViewById(R.id.pull_info)).getRefreshableView();
        Screen.waitFor(() -> "找不到目的资源".equals(ShadowToast.getTextOfLatestToast()));

        // the first page failed, so the pull-up asks for it
        System.setProperty("stub.server", server.url());
        pullUpAnswered(server, 1);
        assertEquals(View.VISIBLE, center.findViewById(R.id.pull_info).getVisibility());
        assertEquals(10, messages.getAdapter().getCount());

        // a pull-up that fails ends, and the next ones ask for the same page
        System.setProperty("stub.server", failing.url());
        // failing already answered the initial load, so this pull-up is its 2nd request.
        pullUpAnswered(failing, 2);
        // A reply with code 1 is the other way a page can fail; it becomes failing's 3rd request.
        failing.route("/message/list", c -> StubServer.reply(1, "失败", null));
        pullUpAnswered(failing, 3);
        System.setProperty("stub.server", server.url());
        // This is server's 2nd list request. 12 rows show it still asked for the page that failed.
        pullUpAnswered(server, 2);
        assertEquals(12, messages.getAdapter().getCount());
        failing.stop();
    }
}
