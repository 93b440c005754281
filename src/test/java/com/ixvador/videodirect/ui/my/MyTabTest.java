/*
 * Drives the My tab of a logged-in MainActivity under Robolectric against the server field
 * inherited from AppTestBase. It checks what the tab lists, where its rows and buttons lead, and
 * how it reacts to EventBus posts, the unread count and the all-lives screen. Each test starts
 * with openMyTab, which stores the activity in main. The helpers list, row and titles then read
 * rows through each ListView's adapter. Several tests edit server.db or switch the stub.server
 * system property between steps, so the order of calls inside a test matters.
 */
package com.ixvador.videodirect.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.media.LiveVideoActivity;
import com.ixvador.videodirect.media.PhoneLiveVideoActivity;
import com.ixvador.videodirect.ui.MainActivity;
import com.ixvador.videodirect.ui.boutique.bean.CourseAndLiveStatusBean;
import com.ixvador.videodirect.ui.boutique.courseui.CourseSecondDetailsActivity;
import com.ixvador.videodirect.ui.newscenter.newsui.CenterActivity;
import com.ixvador.videodirect.ui.set.SetActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Screen;
import stubserver.StubServer;

public class MyTabTest extends AppTestBase {

    /**
     * Set only by openMyTab; list and every assertion read views through it, so each test must
     * call openMyTab first.
     */
    private MainActivity main;

    /**
     * findViewById gives null until the tab's layout exists, which is why openMyTab's wait checks
     * for null before reading counts.
     */
    private ListView list(int id) {
        return (ListView) main.findViewById(id);
    }

    /**
     * Builds a fresh view for position i with a null convertView, so rows that are not laid out on
     * screen can be read too. Index 0 of the result is the title and index 3 the chapter text, as
     * the tests use them.
     */
    private static List<String> row(ListView list, int i) {
        return Screen.texts(list.getAdapter().getView(i, null, list));
    }

    /** The title of each row. */
    private static List<String> titles(ListView list) {
        // Sized from the adapter count rather than the visible children, so rows off screen are
        // included; an empty adapter gives an empty list.
        String[] out = new String[list.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = row(list, i).get(0);
        }
        return Arrays.asList(out);
    }

    /**
     * Logs in, switches to the My tab and waits until the data has arrived: three live rows, two
     * course rows and a non-empty semester label.
     */
    private void openMyTab() {
        main = login();
        main.findViewById(R.id.mv_my).performClick();
        Screen.waitFor(() -> list(R.id.lv_live) != null && list(R.id.lv_live).getCount() == 3 && list(R.id.lv_course).getCount() == 2
                && ((TextView) main.findViewById(R.id.tv_chose_task)).length() > 0);
    }

    /**
     * The popup is the latest PopupWindow Robolectric recorded, so the rl_task click must come
     * first; position doubles as the item id.
     */
    private void chooseSemester(int position) {
        main.findViewById(R.id.rl_task).performClick();
        ListView terms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        terms.performItemClick(null, position, position);
    }


    /**
     * Public so CenterActivityTest reuses it. getChildAt counts from the first visible row and
     * returns null past the laid-out children, so the listener may get a null view but always the
     * real position and item id.
     */
    public static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void myTabShowsTheUserAndHisCoursesOfTheChosenSemester() {
        openMyTab();
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals("2026-2027学年第一学期", ((TextView) main.findViewById(R.id.tv_chose_task)).getText().toString());
        // Screen.texts on the whole list flattens every row's texts in order, four per course row.
        assertEquals(Arrays.asList("Java程序设计基础", "北方理工大学", "100", "第1章 第1节", "计算机网络基础", "西岭医科大学", "211", "第1章 第1节"),
                Screen.texts(list(R.id.lv_course)));
        assertEquals(Arrays.asList("英语口语直播间", "数据结构串讲", "Java直播答疑"), titles(list(R.id.lv_live)));
        // each row on air in the same green, whatever the row showed before
        for (int i = 0; i < 2; i++) {
            TextView status = list(R.id.lv_live).getChildAt(i).findViewById(R.id.tv_my_course_chapter);
            assertEquals("正在直播", status.getText().toString());
            // Compares resolved color ints, so the row must use exactly the color_34a446 resource.
            assertEquals(main.getResources().getColor(R.color.color_34a446), status.getCurrentTextColor());
        }

        // Position 0 of the popup selects every semester: the label changes and the course list
        // grows from 2 to 3.
        chooseSemester(0);
        Screen.waitFor(() -> list(R.id.lv_course).getCount() == 3);
        assertEquals("全部学期", ((TextView) main.findViewById(R.id.tv_chose_task)).getText().toString());
        // Position 2 narrows the list to a single course.
        chooseSemester(2);
        Screen.waitFor(() -> list(R.id.lv_course).getCount() == 1);
        assertEquals(Arrays.asList("基础会计"), titles(list(R.id.lv_course)));

        // a semester that comes back empty clears the list and shows the empty note
        server.db.getAsJsonArray("schedules").remove(server.first("schedules", "courseId", "c13"));
        chooseSemester(2);
        Screen.waitFor(() -> main.findViewById(R.id.view_no_course).getVisibility() == View.VISIBLE);
        assertEquals(0, list(R.id.lv_course).getCount());
    }

    @Test
    public void rowsAndButtonsOpenTheirScreens() {
        openMyTab();
        // Row 1 is the second course; its intent carries the course id and the id of its first
        // section as string extras.
        tap(list(R.id.lv_course), 1);
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseSecondDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c4", course.getStringExtra("courseId"));
        assertEquals("c4-1-1", course.getStringExtra("courseDetailId"));

        // The start is delayed, hence the wait. Afterwards the v2 live's joinCount in server.db
        // reads 14, and poi carries the tapped position 1.
        tap(list(R.id.lv_live), 1);
        Screen.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent phone = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneLiveVideoActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("v2", phone.getStringExtra("directVideoId"));
        assertEquals(1, phone.getIntExtra("poi", -1));
        assertEquals(14, server.first("lives", "directVideoId", "v2").get("joinCount").getAsInt());

        // The settings button starts SetActivity directly, with no wait.
        main.findViewById(R.id.rl_my_set_up).performClick();
        assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changesMadeElsewhereUpdateTheRowWithTheSameId() {
        openMyTab();
        // the course screen opened from home sends no position: poi 0 is not the course's row here
        CourseAndLiveStatusBean progress = new CourseAndLiveStatusBean();
        // With statusType 1 and no poi set, the chapter change lands on row 1 (c4) and not on row
        // 0, so the row is matched by id.
        progress.setId("c4");
        progress.setInfo("第2章 第1节");
        progress.setStatusType(1);
        EventBus.getDefault().post(progress);
        assertEquals("第1章 第1节", row(list(R.id.lv_course), 0).get(3));
        assertEquals("第2章 第1节", row(list(R.id.lv_course), 1).get(3));

        // a live removed from my courses in the all-lives list, where it was the 8th row
        CourseAndLiveStatusBean removed = new CourseAndLiveStatusBean();
        // type 1 targets the live list and statusType 2 removes. poi 7 is past the end of this
        // three-row list, so the v2 row must be found by its id.
        removed.setType(1);
        removed.setStatusType(2);
        removed.setId("v2");
        removed.setPoi(7);
        EventBus.getDefault().post(removed);
        assertEquals(Arrays.asList("英语口语直播间", "Java直播答疑"), titles(list(R.id.lv_live)));

        // statusType 3 adds a live built from the bean's fields, inserted at the top ahead of the
        // existing rows.
        CourseAndLiveStatusBean added = new CourseAndLiveStatusBean();
        added.setType(1);
        added.setStatusType(3);
        added.setDirectVideoId("v3");
        added.setName("网络安全公开课");
        added.setDirectVideoStatus(2);
        EventBus.getDefault().post(added);
        assertEquals(Arrays.asList("网络安全公开课", "英语口语直播间", "Java直播答疑"), titles(list(R.id.lv_live)));

        // Reusing the course bean with statusType 2 and poi 0 removes c4, which is row 1, and
        // keeps row 0. Removal therefore also goes by id rather than by poi.
        progress.setStatusType(2);
        progress.setPoi(0);
        EventBus.getDefault().post(progress);
        assertEquals(Arrays.asList("Java程序设计基础"), titles(list(R.id.lv_course)));
    }

    @Test
    public void unreadDotFollowsTheUnreadCount() {
        openMyTab();
        // The dot shows once the unread count has loaded.
        Screen.waitFor(() -> main.findViewById(R.id.img_my_hint).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rl_my_news).performClick();
        CenterActivity center = Screen.next(main);
        ListView messages = ((PullToRefreshListView) center.findViewById(R.id.pull_info)).getRefreshableView();
        Screen.waitFor(() -> messages.getAdapter() != null && center.findViewById(R.id.tv_reading).getVisibility() == View.VISIBLE);
        // Marking everything read in the message center hides tv_reading.
        center.findViewById(R.id.tv_reading).performClick();
        Screen.waitFor(() -> center.findViewById(R.id.tv_reading).getVisibility() == View.GONE);

        // Pausing and resuming MainActivity by hand makes the tab show the new count, so the dot
        // hides.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Screen.waitFor(() -> main.findViewById(R.id.img_my_hint).getVisibility() == View.GONE);
    }

    @Test
    public void allLivesArePagedAndALiveOpensAfterTheWatchCount() {
        openMyTab();
        main.findViewById(R.id.tv_more).performClick();
        AllLiveListActivity all = Screen.next(main);
        PullToRefreshListView pull = all.findViewById(R.id.grid_all_live_list);
        ListView lives = pull.getRefreshableView();
        // The first page holds 10 lives.
        Screen.waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getCount() == 10);
        assertEquals("全部直播", ((TextView) all.findViewById(R.id.tv_public_title)).getText().toString());

        // pull with true is a pull-up for the next page, which adds the remaining 2.
        pull(pull, true);
        Screen.waitFor(() -> lives.getAdapter().getCount() == 12);

        // Position 11 is the last row, v12. It opens LiveVideoActivity rather than the phone
        // screen used from the My tab, with poi 11, and raises its joinCount to 44.
        tap(lives, 11);
        Screen.waitFor(() -> shadowOf(all).peekNextStartedActivity() != null);
        Intent live = shadowOf(all).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("v12", live.getStringExtra("directVideoId"));
        assertEquals(11, live.getIntExtra("poi", -1));
        assertEquals(44, server.first("lives", "directVideoId", "v12").get("joinCount").getAsInt());
    }

    @Test
    public void allLivesShowTheNetworkErrorAndRetry() throws Exception {
        openMyTab();
        // The server is stopped before the screen opens, so the first load fails and the error
        // layout replaces the list.
        server.stop();
        main.findViewById(R.id.tv_more).performClick();
        AllLiveListActivity all = Screen.next(main);
        Screen.waitFor(() -> all.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, all.findViewById(R.id.grid_all_live_list).getVisibility());

        // A new StubServer has its own url, so stub.server is updated before retrying. server is
        // reassigned so the later route and requests calls reach the running one.
        server = StubServer.start();
        System.setProperty("stub.server", server.url());
        // Tapping tv_error reloads and swaps the error layout back for the list.
        all.findViewById(R.id.tv_error).performClick();
        Screen.waitFor(() -> all.findViewById(R.id.grid_all_live_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, all.findViewById(R.id.rl_error).getVisibility());

        // an error reply ends the pull, so the next pull asks again
        server.route("/app/directVideo/list", c -> "error");
        pull(all.findViewById(R.id.grid_all_live_list), false);
        Screen.waitFor(() -> "找不到目的资源".equals(ShadowToast.getTextOfLatestToast()));
        // Counted after the toast as a baseline; a second pull-down that raises the count shows
        // the failed one did not stay in progress.
        int asked = requests(server, "/app/directVideo/list");
        pull(all.findViewById(R.id.grid_all_live_list), false);
        Screen.waitFor(() -> requests(server, "/app/directVideo/list") > asked);
    }

    @Test
    public void aFailedPageOfAllLivesIsAskedAgain() throws Exception {
        openMyTab();
        // A second server whose list route always fails. Each step picks which server answers by
        // setting stub.server.
        StubServer failing = StubServer.start();
        failing.route("/app/directVideo/list", c -> "error");
        System.setProperty("stub.server", failing.url());
        main.findViewById(R.id.tv_more).performClick();
        AllLiveListActivity all = Screen.next(main);
        PullToRefreshListView pull = all.findViewById(R.id.grid_all_live_list);
        ListView lives = pull.getRefreshableView();
        Screen.waitFor(() -> "找不到目的资源".equals(ShadowToast.getTextOfLatestToast()));

        // the first page failed, so the pull-up asks for it
        System.setProperty("stub.server", server.url());
        pull(pull, true);
        Screen.waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getCount() == 10);

        // a later page answered with an error code is asked for again by the next pull-up
        failing.route("/app/directVideo/list", c -> StubServer.reply(1, "失败", null));
        System.setProperty("stub.server", failing.url());
        pull(pull, true);
        // failing counts its own requests: the initial load plus this pull-up make 2.
        Screen.waitFor(() -> requests(failing, "/app/directVideo/list") == 2);
        Screen.quiet();
        System.setProperty("stub.server", server.url());
        // This pull-up must ask again for the page that failed, so the list reaches 12 rather than
        // skipping a page.
        pull(pull, true);
        Screen.waitFor(() -> lives.getAdapter().getCount() == 12);
        failing.stop();
    }
}
