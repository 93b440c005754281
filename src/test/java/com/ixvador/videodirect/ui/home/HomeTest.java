/*
 * Robolectric tests drive the logged-in home tab and the partner-school list and course search
 * screens it opens. Each test runs against the stub server and checks what a screen shows from the
 * seeded data and which course or page a tap starts. A test reaches its screen either through
 * home(), which logs in and waits for the tab to fill, or by launching the screen directly.
 * Several tests first change the server's seeded data or routes, so the screen loads the changed
 * replies. Paging is driven by pull(), and waits on request counts prove a new request was really
 * sent before anything is asserted.
 */
package com.ixvador.videodirect.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.MainActivity;
import com.ixvador.videodirect.ui.boutique.courseui.CourseSecondDetailsActivity;
import com.ixvador.videodirect.ui.my.AboutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screen;
import stubserver.StubServer;

public class HomeTest extends AppTestBase {

    /**
     * Set by home(), so a test must call home() before reading it.
     */
    private MainActivity main;

    /** Logs in and waits until the home tab has shown its partner strip and its major cards. */
    private LinearLayout home() {
        main = login();
        LinearLayout strip = main.findViewById(R.id.ll_indexCooperate);
        // Waits for both the strip and exactly three major cards, so assertions never run against
        // a half-filled home tab.
        Screen.waitFor(() -> strip.getChildCount() > 0
                && ((LinearLayout) main.findViewById(R.id.ll_boutique_list)).getChildCount() == 3);
        return strip;
    }

    /**
     * A tile shows either the all-schools count or a school name. The count view is read when it
     * is shown, otherwise the name text, so one helper reads the final tile and the school tiles
     * alike.
     */
    private static String tileText(LinearLayout strip, int i) {
        View tile = strip.getChildAt(i);
        TextView all = tile.findViewById(R.id.tv_cooperate_all_count);
        return all.isShown() ? all.getText().toString() : ((TextView) tile.findViewById(R.id.tv_cooperate_text)).getText().toString();
    }

    /** The course id that the last started screen (a course detail) was given. */
    private static String openedCourse(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // screen started since the last check. A click that started nothing leaves intent null and
        // fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CourseSecondDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getExtras().getString("courseId");
    }


    @Test
    public void homeShowsTheSeededSectionsAndOpensTheirCourses() {
        LinearLayout strip = home();
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.img_yuan_dian)).getChildCount());
        // Nine tiles: with 16 seeded schools the strip shows eight of them plus a final tile
        // carrying the total of 16.
        assertEquals(9, strip.getChildCount());
        assertEquals("北方理工大学", tileText(strip, 0));
        assertEquals("海滨外国语学", tileText(strip, 6));
        assertEquals("全部\n16所高校", tileText(strip, 8));
        LinearLayout recommended = main.findViewById(R.id.ll_indexRecommend);
        assertEquals(4, recommended.getChildCount());
        assertEquals("数据结构基础", ((TextView) recommended.getChildAt(0).findViewById(R.id.tv_index_text)).getText());

        // The banner image opens the first recommended course, while each recommended row opens
        // its own course, e.g. the fourth row opens c5.
        main.findViewById(R.id.img_home_recommend).performClick();
        assertEquals("c1", openedCourse(main));
        recommended.getChildAt(3).findViewById(R.id.img_index_horizontal).performClick();
        assertEquals("c5", openedCourse(main));
        View firstMajor = ((LinearLayout) main.findViewById(R.id.ll_boutique_list)).getChildAt(0);
        assertEquals("计算机科学", ((TextView) firstMajor.findViewById(R.id.tv_majorName)).getText());
        assertEquals("人工智能基础", ((TextView) firstMajor.findViewById(R.id.tv_home_title_recommend2)).getText());
        firstMajor.findViewById(R.id.img_home_recommend2).performClick();
        assertEquals("c10", openedCourse(main));
        View lastMajor = ((LinearLayout) main.findViewById(R.id.ll_boutique_list)).getChildAt(2);
        // The third major's second recommendation block is hidden, not shown empty.
        assertEquals(View.GONE, lastMajor.findViewById(R.id.ll_home_recommend2).getVisibility());
    }

    @Test
    public void partnerStripEndsWithTheAllTileWhenThereAreFewerThanEight() {
        // Removing at index 3 until three remain edits the server's data before home() logs in, so
        // the strip is built from the shortened list.
        JsonArray schools = server.db.getAsJsonArray("schools");
        while (schools.size() > 3) {
            schools.remove(3);
        }
        LinearLayout strip = home();
        // Three schools plus the final tile gives 4 tiles, and that tile now reports 3 rather than
        // 16.
        assertEquals(4, strip.getChildCount());
        assertEquals("全部\n3所高校", tileText(strip, 3));
        strip.getChildAt(3).findViewById(R.id.rl_cooperate_all).performClick();
        assertEquals(CooperateListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partnerListPagesAndASchoolOpensItsPage() {
        home();
        main.findViewById(R.id.ll_all_cooperate).performClick();
        CooperateListActivity list = Screen.next(main);
        PullToRefreshAdapterViewBase<?> grid = list.findViewById(R.id.grid_cooperate_list);
        // Pages hold 15, so with 16 seeded schools the first load shows 15 and loading more, pull
        // with true, brings the 16th.
        Screen.waitFor(() -> grid.getRefreshableView().getCount() == 15);
        assertEquals("已有16所学校", ((TextView) list.findViewById(R.id.tv_cooperate_school)).getText().toString());
        assertEquals("在星河学堂平台发布了17门课程", ((TextView) list.findViewById(R.id.tv_cooperate_school2)).getText().toString());
        pull(grid, true);
        Screen.waitFor(() -> grid.getRefreshableView().getCount() == 16);
        // The count is taken before the refresh so the wait can tell a fresh reload back to 15
        // rows from the rows already there.
        int asked = requests(server, "/course/school/partnerList");
        pull(grid, false);
        Screen.waitFor(() -> grid.getRefreshableView().getCount() == 15 && requests(server, "/course/school/partnerList") == asked + 1);

        // Position 2 is the third school, whose page is loaded from the stub server's own URL.
        grid.getRefreshableView().performItemClick(null, 2, 2);
        AboutActivity page = Screen.next(list);
        assertEquals("南山财经大学", ((TextView) page.findViewById(R.id.tv_public_title)).getText());
        WebView web = page.findViewById(R.id.web_about);
        assertEquals(server.url() + "/school/s3.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void partnerListEndsItsRefreshOnAnErrorSoThatItCanBePulledAgain() {
        // Every partner-list request now gets a nonzero code with a busy message, which the screen
        // shows as a toast.
        server.route("/course/school/partnerList", c -> StubServer.reply(1, "服务器繁忙", null));
        CooperateListActivity list = Screen.launch(CooperateListActivity.class, null);
        Screen.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        int asked = requests(server, "/course/school/partnerList");
        // This second pull reaches the server only if the failed first load ended the refresh
        // state.
        pull(list.findViewById(R.id.grid_cooperate_list), false);
        Screen.waitFor(() -> requests(server, "/course/school/partnerList") == asked + 1);

        // With the server stopped the request fails outright instead of returning an error reply,
        // and the screen swaps the grid for its error view.
        server.stop();
        pull(list.findViewById(R.id.grid_cooperate_list), false);
        Screen.waitFor(() -> list.findViewById(R.id.rl_error).isShown());
        assertEquals(View.GONE, list.findViewById(R.id.grid_cooperate_list).getVisibility());
    }

    @Test
    public void partnerListAsksAgainForAPageThatFailed() {
        // An array so the lambda can count. Page 1 never counts, so the first load succeeds; the
        // first load-more gets a busy reply, the second a non-JSON body, and later ones the real
        // page.
        int[] tries = {0};
        server.route("/course/school/partnerList", c -> {
            int page = c.intParam("page", 1);
            int tried = page > 1 ? ++tries[0] : 0;
            return tried == 1 ? StubServer.reply(1, "服务器繁忙", null) : tried == 2 ? "error"
                    : StubServer.reply(0, "成功", StubServer.page(server.db.getAsJsonArray("schools"), page, 15));
        });
        CooperateListActivity list = Screen.launch(CooperateListActivity.class, null);
        PullToRefreshAdapterViewBase<?> grid = list.findViewById(R.id.grid_cooperate_list);
        Screen.waitFor(() -> grid.getRefreshableView().getCount() == 15);
        pull(grid, true);
        Screen.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        pull(grid, true);
        // The unparseable body surfaces as a different toast from the busy one.
        Screen.waitFor(() -> "找不到目的资源".equals(ShadowToast.getTextOfLatestToast()));
        pull(grid, true);
        // Only the third load-more succeeds, so reaching 16 rows shows a failed page is asked for
        // again, not skipped.
        Screen.waitFor(() -> grid.getRefreshableView().getCount() == 16);
    }

    @Test
    public void searchListsCoursesByPagesAndOpensOne() {
        home();
        main.findViewById(R.id.rl_indexSelectContent).performClick();
        SelectCourseActivity search = Screen.next(main);
        EditText box = search.findViewById(R.id.et_selectContent);
        shadowOf(search).setCurrentFocus(box);
        // Blank input is rejected before any request: a toast, the empty view and no call to the
        // course endpoint.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_nothave).getVisibility());
        assertEquals(0, requests(server, "/course/topCourseRecommended"));

        box.setText("计算机科学");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        PullToRefreshAdapterViewBase<?> results = search.findViewById(R.id.list_select_course);
        // Results come 10 per page: 10 on the first load, 12 after loading more, then a further
        // pull finds no more data.
        Screen.waitFor(() -> results.getRefreshableView().getCount() == 10);
        pull(results, true);
        Screen.waitFor(() -> results.getRefreshableView().getCount() == 12);
        pull(results, true);
        Screen.waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));

        // Position 11 is the twelfth result and opens course c12.
        results.getRefreshableView().performItemClick(null, 11, 11);
        assertEquals("c12", openedCourse(search));

        // A query with spaces and an ampersand gets the empty view quoting it exactly as typed,
        // and no course screen is started.
        box.setText("Java 入门&课");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screen.waitFor(() -> search.findViewById(R.id.rl_nothave).isShown());
        assertEquals("暂无 Java 入门&课 相关课程,请重新输入", ((TextView) search.findViewById(R.id.tv_select_nothave)).getText().toString());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void searchEndsItsRefreshOnAFailedPageSoThatItCanBePulledAgain() {
        // Only the first page succeeds; any later page gets a failure reply.
        server.route("/course/topCourseRecommended", c -> c.intParam("page", 1) > 1 ? StubServer.reply(1, "失败", null)
                : StubServer.reply(0, "成功", StubServer.page(server.db.getAsJsonArray("courses"), 1, 10)));
        SelectCourseActivity search = Screen.launch(SelectCourseActivity.class, null);
        EditText box = search.findViewById(R.id.et_selectContent);
        shadowOf(search).setCurrentFocus(box);
        box.setText("课程");
        PullToRefreshAdapterViewBase<?> results = search.findViewById(R.id.list_select_course);
        // The send-then-load-more sequence runs twice. The second round passes only if the failed
        // page ended the refresh, so that a new search can load the first page again.
        for (int i = 0; i < 2; i++) {
            int asked = requests(server, "/course/topCourseRecommended");
            box.onEditorAction(EditorInfo.IME_ACTION_SEND);
            // The request count must rise by exactly one, proving the search sent a new request
            // rather than reusing the earlier rows.
            Screen.waitFor(() -> requests(server, "/course/topCourseRecommended") == asked + 1 && results.getRefreshableView().getCount() == 10);
            pull(results, true);
            // A failed page leaves the screen showing its empty view.
            Screen.waitFor(() -> requests(server, "/course/topCourseRecommended") == asked + 2 && search.findViewById(R.id.rl_nothave).isShown());
        }
    }
}
