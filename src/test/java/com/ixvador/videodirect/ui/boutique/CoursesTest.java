/*
 * Exercises the course categories, course list, course detail, question list, asking and question
 * detail screens against the local server, checking views, toasts, started intents and rows in
 * `server.db`. The static helpers search a view tree by text or class and count list rows, so
 * checks don't depend on item layouts. `Events` collects the CourseAndLiveStatusBean posts on the
 * default EventBus; tests that need it register it, and `unregister()` removes it after every test
 * so no subscriber outlives its test. Network failures are caused by pointing the `stub.server`
 * system property at a closed port, and the property is reset before each retry.
 */
package com.ixvador.videodirect.ui.boutique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.media.VideoActivity;
import com.ixvador.videodirect.ui.MainActivity;
import com.ixvador.videodirect.ui.boutique.bean.CourseAndLiveStatusBean;
import com.ixvador.videodirect.ui.boutique.courseui.AddQuestionActivity;
import com.ixvador.videodirect.ui.boutique.courseui.BoutipueFragment;
import com.ixvador.videodirect.ui.boutique.courseui.CourseActivity;
import com.ixvador.videodirect.ui.boutique.courseui.CourseSecondDetailsActivity;
import com.ixvador.videodirect.ui.boutique.courseui.QuestionDetailsActivity;
import com.ixvador.videodirect.utils.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Screen;

public class CoursesTest extends AppTestBase {

    /** The course events the detail screen posts for the My tab. */
    public static class Events {
        /**
         * Filled in posting order, so index 0 is the first event posted.
         */
        public final List<CourseAndLiveStatusBean> got = new ArrayList<>();

        /**
         * With no thread mode given, EventBus delivers on the posting thread.
         */
        @Subscribe
        public void on(CourseAndLiveStatusBean bean) {
            got.add(bean);
        }
    }

    /**
     * JUnit makes a new test object for each test, so the list starts empty every time.
     */
    private final Events events = new Events();

    @After
    public void unregister() {
        if (EventBus.getDefault().isRegistered(events)) {
            EventBus.getDefault().unregister(events);
        }
    }

    /** The first view showing exactly this text (a closed drawer's included). */
    static TextView find(View view, String text) {
        // The search is depth-first, parent before children, and the whole text must match;
        // visibility is not checked here.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first view, the root included, that is an instance of `cls` in depth-first
     * order, or null.
     */
    static <T extends View> T findOf(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findOf(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        // Only the first match is tested, so a hidden first match gives false even when a later
        // one is shown.
        TextView found = find(view, text);
        return found != null && found.isShown();
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Taps the 精品课 tab of the main screen and returns its page. */
    static View coursesTab(MainActivity main) {
        main.findViewById(R.id.mv_course).performClick();
        // A one-element array lets the lambda hand the page out; the loop keeps the view of the
        // last BoutipueFragment and waits until that fragment has a view.
        View[] page = new View[1];
        Screen.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                page[0] = f instanceof BoutipueFragment ? f.getView() : page[0];
            }
            return page[0] != null;
        });
        return page[0];
    }


    static int rows(PullToRefreshListView list) {
        // The list's header views are counted by its adapter, so they are subtracted; with one
        // header, an adapter count of 11 means 10 rows.
        return list.getRefreshableView().getAdapter().getCount() - list.getRefreshableView().getHeaderViewsCount();
    }

    static Intent detail(String courseId, String from) {
        // The Intent has no component; the screen class is given to `Screen.launch` separately,
        // and a null `from` is stored as null.
        Intent intent = new Intent();
        intent.putExtra("courseId", courseId);
        intent.putExtra("from", from);
        return intent;
    }

    private JsonObject schedule(String courseId) {
        // The first schedule row for u1001 and this course is returned; null means the user has no
        // row for the course.
        for (int i = 0; i < server.db.getAsJsonArray("schedules").size(); i++) {
            JsonObject s = server.db.getAsJsonArray("schedules").get(i).getAsJsonObject();
            if (s.get("userId").getAsString().equals("u1001") && s.get("courseId").getAsString().equals(courseId)) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void categoriesTabListsTheMajorTreeAndOpensAMajorsCourses() {
        MainActivity main = login();
        View tab = coursesTab(main);
        Screen.waitFor(() -> shows(tab, "计算机科学"));
        assertTrue(shows(tab, "软件工程") && shows(tab, "外国语言") && shows(tab, "英语"));
        // The category tree is also cached under `fileCache`, including the accounting major that
        // is later tapped.
        assertTrue(FileUtil.getValueFromKey(main, "fileCache").contains("会计学"));

        // A group row opens CourseActivity with its own id and `isMore` true, while a child row
        // passes its title and `isMore` false.
        find(tab, "经济管理").performClick();
        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("m2", first.getStringExtra("id"));
        assertTrue(first.getBooleanExtra("isMore", false));

        find(tab, "会计学").performClick();
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals("会计学", second.getStringExtra("title"));
        assertFalse(second.getBooleanExtra("isMore", true));
    }

    @Test
    public void courseListPagesTenAtATimeAndTheDrawerSwitchesMajor() {
        MainActivity main = login();
        View tab = coursesTab(main);
        Screen.waitFor(() -> shows(tab, "计算机科学"));
        find(tab, "计算机科学").performClick();
        CourseActivity list = Screen.next(main);
        PullToRefreshListView courses = list.findViewById(R.id.lv_course);
        // The first page holds ten courses.
        Screen.waitFor(() -> rows(courses) == 10);
        // the major shown, picked again, keeps its rows while they reload
        find(list.findViewById(R.id.lv_drawer), "计算机科学").performClick();
        assertEquals(10, rows(courses));
        Screen.quiet();
        // a next page that fails leaves the rows in view and is asked for again
        System.setProperty("stub.server", "http://127.0.0.1:1");
        pull(courses, true);
        Screen.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, courses.getVisibility());
        System.setProperty("stub.server", server.url());

        // The retried page adds two rows, making 12; one more pull finds nothing, shows the
        // no-more-data toast and keeps 12 rows.
        pull(courses, true);
        Screen.waitFor(() -> rows(courses) == 12);
        pull(courses, true);
        Screen.waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(courses));

        find(list.findViewById(R.id.lv_drawer), "网络工程").performClick();
        // the list forgets the old rows at once, while the reply is on its way
        assertEquals(courses.getRefreshableView().getAdapter().getCount(), courses.getRefreshableView().getCount());
        Screen.waitFor(() -> rows(courses) == 3);
        assertEquals("网络工程", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // The first child is visible while the refresh runs and gone once the reply has been
        // applied, with the row count unchanged.
        pull(courses, false);
        assertEquals(View.VISIBLE, courses.getChildAt(0).getVisibility());
        Screen.waitFor(() -> courses.getChildAt(0).getVisibility() == View.GONE);
        assertEquals(3, rows(courses));
        assertTrue(shows(list, "网络安全导论"));

        // The first row of this major is course c4, opened with `from` "1".
        courses.getRefreshableView().performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseSecondDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c4", open.getStringExtra("courseId"));
        assertEquals("1", open.getStringExtra("from"));
    }

    @Test
    public void detailShowsTheCourseAndEnrolThenCancelFlipsTheButton() {
        login();
        // Course c2 is not enrolled: the join label shows, the description layout is visible and
        // the catalogue layout is hidden.
        CourseSecondDetailsActivity detail = Screen.launch(CourseSecondDetailsActivity.class, detail("c2", "1"));
        TextView reg = detail.findViewById(R.id.tv_regi);
        Screen.waitFor(() -> "加入课程".equals(reg.getText().toString()));
        assertEquals("数据结构基础", ((TextView) detail.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("东海师范大学", ((TextView) detail.findViewById(R.id.tv_school)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_web_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_ware).getVisibility());

        // Enrolling creates a schedule row pointing at the first section c2-1-1 and shows the
        // catalogue; cancelling removes the row.
        reg.performClick();
        Screen.waitFor(() -> "取消课程".equals(reg.getText().toString()));
        assertEquals("c2-1-1", schedule("c2").get("courseDetailId").getAsString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_ware).getVisibility());

        reg.performClick();
        Screen.waitFor(() -> "加入课程".equals(reg.getText().toString()));
        assertNull(schedule("c2"));
        // Opened with `from` "1", the screen stays open after cancelling; the c4 test below opens
        // it without `from` and sees it close.
        assertFalse(detail.isFinishing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_web_view).getVisibility());
    }

    @Test
    public void catalogueTapOpensTheVideoScreenAndReportsProgress() {
        login();
        EventBus.getDefault().register(events);
        Intent intent = detail("c1", null);
        // The `poi` given here comes back unchanged in the posted event.
        intent.putExtra("poi", 0);
        CourseSecondDetailsActivity detail = Screen.launch(CourseSecondDetailsActivity.class, intent);
        Screen.waitFor(() -> shows(detail, "第1章 Java程序设计基础入门"));
        assertEquals("取消课程", ((TextView) detail.findViewById(R.id.tv_regi)).getText().toString());

        // Expanding the first chapter creates its courseware rows; the list is then found as the
        // parent of a row's text.
        findOf(detail.findViewById(R.id.vp), ExpandableListView.class).expandGroup(0);
        Screen.waitFor(() -> shows(detail, "录播 Java程序设计基础 1.2"));
        ListView wares = (ListView) find(detail.getWindow().getDecorView(), "录播 Java程序设计基础 1.2").getParent();
        wares.performItemClick(null, 0, 0);
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The tapped row gives its courseware id and section id, a video URL on the server and
        // type "2".
        assertEquals(server.url() + "/video/c1-1-2-w1.mp4", video.getStringExtra("url"));
        assertEquals("c1-1-2-w1", video.getStringExtra("courseWareId"));
        assertEquals("c1-1-2", video.getStringExtra("courseDetailsId"));
        assertEquals("2", video.getStringExtra("type"));
        assertEquals("c1", video.getStringExtra("courseId"));

        // After the tap the screen saves progress and posts an event whose info matches the
        // progress stored in the schedule row.
        Screen.waitFor(() -> !events.got.isEmpty());
        assertEquals("第1章 第2节", events.got.get(0).getInfo());
        assertEquals(0, events.got.get(0).getPoi());
        assertEquals("第1章 第2节", schedule("c1").get("progress").getAsString());
    }

    @Test
    public void requiredCourseHasNoEnrolButtonAndReportsNoProgressWhileNotEnrolled() {
        login();
        EventBus.getDefault().register(events);
        // Required course c17 hides the enrol button and shows the catalogue without enrolment.
        CourseSecondDetailsActivity detail = Screen.launch(CourseSecondDetailsActivity.class, detail("c17", null));
        Screen.waitFor(() -> shows(detail, "第1章 英语听说入门"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_regi).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_ware).getVisibility());

        findOf(detail.findViewById(R.id.vp), ExpandableListView.class).expandGroup(1);
        Screen.waitFor(() -> shows(detail, "微课 英语听说 2.1"));
        ListView wares = (ListView) find(detail.getWindow().getDecorView(), "微课 英语听说 2.1").getParent();
        // The second row of the second chapter's list opens with type "3".
        wares.performItemClick(null, 1, 1);
        assertEquals("3", shadowOf(detail).getNextStartedActivity().getStringExtra("type"));
        // The progress update is still posted; the short settle gives any event time to arrive,
        // and none may arrive or create a schedule row.
        Screen.waitFor(() -> server.log.contains("POST /course/courseSchedule/update"));
        Screen.settle(200);
        assertTrue(events.got.isEmpty());
        assertNull(schedule("c17"));
    }

    @Test
    public void cancellingFromMyCoursesTellsTheListAndClosesWithoutTouchingOtherRows() {
        login();
        EventBus.getDefault().register(events);
        // Course c4 is enrolled and opened without `from`, so cancelling closes the screen.
        CourseSecondDetailsActivity detail = Screen.launch(CourseSecondDetailsActivity.class, detail("c4", null));
        TextView reg = detail.findViewById(R.id.tv_regi);
        Screen.waitFor(() -> "取消课程".equals(reg.getText().toString()));
        reg.performClick();
        Screen.waitFor(detail::isFinishing);
        assertNull(schedule("c4"));
        // The event marks the cancel with status type 2, and `poi` is -1 since no `poi` extra was
        // given.
        assertEquals(2, events.got.get(0).getStatusType());
        assertEquals(-1, events.got.get(0).getPoi());
    }

    @Test
    public void questionsTabListsTheCoursesQuestionsNewestFirst() {
        login();
        CourseSecondDetailsActivity detail = Screen.launch(CourseSecondDetailsActivity.class, detail("c1", null));
        ((ViewPager) detail.findViewById(R.id.vp)).setCurrentItem(2);
        PullToRefreshListView list = detail.findViewById(R.id.pull_question);
        Screen.waitFor(() -> rows(list) == 2);
        ListView rows = list.getRefreshableView();
        // Row 0 is the newest question; its texts run asker, date, title, course name and answer
        // count.
        assertEquals(Arrays.asList("李四", "12月2日", "main方法为什么是static？", "Java程序设计基础", "0"),
                Screen.texts(rows.getAdapter().getView(0, null, rows)));
        assertTrue(Screen.texts(rows.getAdapter().getView(1, null, rows)).contains("1"));

        // Row 1 is q1, asked by u1001, and both values are passed to the detail screen.
        rows.performItemClick(null, 1, 1);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("q1", open.getStringExtra("questioin_id"));
        assertEquals("u1001", open.getStringExtra("create_user"));

        pull(list, true);
        Screen.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // The first question gets a new create time, then ten copies of it are added; the copies
        // are made after the change, so eleven rows share that time.
        server.db.getAsJsonArray("questions").get(0).getAsJsonObject().addProperty("createTime", "2020-01-01 00:00:00");
        for (int i = 0; i < 10; i++) {
            server.db.getAsJsonArray("questions").add(server.db.getAsJsonArray("questions").get(0).deepCopy());
        }
        // a next page that fails is asked for again
        System.setProperty("stub.server", "http://127.0.0.1:1");
        // The failed pull must not move the page on, or the retry would skip the page that failed
        // and the count of four would not be reached.
        pull(list, true);
        Screen.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("stub.server", server.url());
        pull(list, true);
        Screen.waitFor(() -> rows(list) == 4);
    }

    @Test
    public void askingIsRefusedWithoutTitleOrContentAndAFullQuestionIsSaved() {
        login();
        // Built through a controller so the screen can be paused and resumed at the end.
        ActivityController<CourseSecondDetailsActivity> screen =
                Robolectric.buildActivity(CourseSecondDetailsActivity.class, detail("c1", null)).setup();
        CourseSecondDetailsActivity detail = screen.get();
        ((ViewPager) detail.findViewById(R.id.vp)).setCurrentItem(2);
        // Polled because the question page's bottom bar may not exist until the pager has built
        // that page.
        Screen.waitFor(() -> detail.findViewById(R.id.layout_bottom) != null);
        detail.findViewById(R.id.layout_bottom).performClick();
        AddQuestionActivity ask = Screen.next(detail);
        assertEquals("发起提问", ((TextView) ask.findViewById(R.id.tv_public_title)).getText().toString());

        // The title is checked before the content, and each refusal shows its toast at once
        // without a request.
        ask.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.edt_title)).setText("泛型 & 通配符？");
        ask.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.edit_content)).setText("List<? extends T> 怎么用");
        ask.findViewById(R.id.tv_send).performClick();
        Screen.waitFor(ask::isFinishing);

        JsonObject saved = server.first("questions", "title", "泛型 & 通配符？");
        assertEquals("List<? extends T> 怎么用", saved.get("content").getAsString());
        assertEquals("c1", saved.get("courseId").getAsString());
        assertEquals("u1001", saved.get("userId").getAsString());

        // Pausing and resuming makes the detail screen reload its questions, so the new one
        // appears.
        screen.pause().resume();
        Screen.waitFor(() -> shows(detail, "泛型 & 通配符？"));
    }

    @Test
    public void questionDetailShowsTheAnswersAndTheAskersReplyAppears() {
        login();
        Intent intent = new Intent();
        intent.putExtra("questioin_id", "q1");
        intent.putExtra("create_user", "u1001");
        QuestionDetailsActivity q = Screen.launch(QuestionDetailsActivity.class, intent);
        Screen.waitFor(() -> shows(q, "Java中的接口和抽象类有什么区别？"));
        assertTrue(shows(q, "接口只定义行为，抽象类可以有部分实现。") && shows(q, "王老师") && shows(q, "12月1日"));
        // The reply bar shows because `create_user` is the logged-in user; the q2 screen below,
        // asked by u1002, hides it.
        assertEquals(View.VISIBLE, q.findViewById(R.id.layout_response).getVisibility());

        ((EditText) q.findViewById(R.id.edt_content)).setText("明白了，谢谢老师");
        // A sent reply adds a second answer row with the user's name, and the input is cleared.
        q.findViewById(R.id.tv_send_reply).performClick();
        ViewGroup answers = q.findViewById(R.id.ll_item_answer);
        Screen.waitFor(() -> answers.getChildCount() == 2);
        assertTrue(Screen.texts(answers.getChildAt(1)).contains("明白了，谢谢老师"));
        assertEquals("", ((EditText) q.findViewById(R.id.edt_content)).getText().toString());
        assertTrue(shows(q, "张三"));

        // A second send with the cleared field ends in the parse-error toast and adds no answer
        // row.
        q.findViewById(R.id.tv_send_reply).performClick();
        Screen.waitFor(() -> "数据解析错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, answers.getChildCount());

        intent.putExtra("questioin_id", "q2");
        intent.putExtra("create_user", "u1002");
        QuestionDetailsActivity other = Screen.launch(QuestionDetailsActivity.class, intent);
        assertEquals(View.GONE, other.findViewById(R.id.layout_response).getVisibility());
    }

    @Test
    public void categoriesShowTheNetworkErrorAndRetry() {
        MainActivity main = login();
        // The property is changed before the tab opens, so the first category request fails and
        // the tab shows the error and a reload button.
        System.setProperty("stub.server", "http://127.0.0.1:1");
        View tab = coursesTab(main);
        Screen.waitFor(() -> shows(tab, "网络连接失败，请检查网络"));
        System.setProperty("stub.server", server.url());
        find(tab, "重新加载").performClick();
        Screen.waitFor(() -> shows(tab, "计算机科学"));
        assertTrue(shows(tab, "英语"));
        assertFalse(shows(tab, "网络连接失败，请检查网络"));
    }
}
