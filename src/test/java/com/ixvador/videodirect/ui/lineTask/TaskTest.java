/*
 * Robolectric tests walk the homework tab against the stub server's seeded homework. They cover
 * its counts and first-use notice, the current list, answering each question type, the answer card
 * and submit, and the history, report and review screens. Most tests begin with taskTab(), which
 * logs in and opens the tab. They then chain helpers that each click something and take the screen
 * that click started with Screen.next. The main and tab fields carry the logged-in activity and
 * the tab's view between helpers, so those helpers need taskTab() first. Answers are checked in
 * the local answer table through stored(), and the submitted copy in the server's records.
 */
package com.ixvador.videodirect.ui.lineTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.db.bean.AnswerRealmTable;
import com.ixvador.videodirect.db.dao.SqliteDao;
import com.ixvador.videodirect.ui.MainActivity;
import com.ixvador.videodirect.ui.lineTask.Fragment.TaskMain;
import com.ixvador.videodirect.ui.lineTask.activity.AnswerHistoryActivity;
import com.ixvador.videodirect.ui.lineTask.activity.AnswerTaskActivity;
import com.ixvador.videodirect.ui.lineTask.activity.CurrentTask;
import com.ixvador.videodirect.ui.lineTask.activity.HistoryCardActivity;
import com.ixvador.videodirect.ui.lineTask.activity.HistoryTask;
import com.ixvador.videodirect.ui.lineTask.activity.ReportTask;
import com.ixvador.videodirect.ui.lineTask.activity.TaskNotify;
import com.ixvador.videodirect.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Screen;

/**
 * The homework tab as zhangsan uses it: hw1 (five questions, one of each type, with notes) and hw2 are
 * current, hw3 was handed in and graded (one wrong), hw4 ran out unfinished.
 */
public class TaskTest extends AppTestBase {

    /**
     * Set by taskTab(); openHw1 treats null as not yet logged in.
     */
    private MainActivity main;
    /**
     * The task fragment's view, also read by tests that wait for its counts to change after a
     * submit.
     */
    private View tab;

    // ---- the homework tab ----

    @Test
    public void tabShowsTheCountsAndTheFirstNoticeAndOpensItsScreens() {
        taskTab();
        assertEquals("2", text(tab, R.id.tv_task_his_count));
        // The first entry to the tab shows a notice popup, and dismissing it must also set the
        // preference read under task_first_in.
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        notice.getContentView().findViewById(R.id.iv_cancle).performClick();
        assertFalse(notice.isShowing());
        assertEquals("task", SPUtils.get(main, "task_first_in", ""));

        // Each tab entry starts its own screen, checked in turn off main's started queue.
        tab.findViewById(R.id.tv_send).performClick();
        Activity notes = Screen.next(main);
        assertTrue(notes instanceof TaskNotify);
        assertEquals("使用须知", text(notes, R.id.tv_public_title));
        tab.findViewById(R.id.layout_his).performClick();
        assertTrue(Screen.next(main) instanceof HistoryTask);
        tab.findViewById(R.id.layout_cur).performClick();
        assertTrue(Screen.next(main) instanceof CurrentTask);
    }

    @Test
    public void theTabKeepsCountingWhenItsViewIsMadeAgain() {
        taskTab();
        android.support.v4.app.Fragment fragment = null;
        // The fragment is found by type among all fragments of main, since the tab has no other
        // handle here.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskMain) {
                fragment = f;
            }
        }
        // Detaching and attaching rebuilds the fragment's view; the new view must fill its current
        // count again rather than stay blank.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        View again = fragment.getView();
        Screen.waitFor(() -> "2".equals(text(again, R.id.tv_task_cur_count)));
    }

    // ---- current homework ----

    @Test
    public void currentHomeworkShowsItsNotesThenOpensWithItsQuestions() {
        taskTab();
        CurrentTask list = current();
        // Row 0 is hw1, which one student has handed in; row 1 is hw2 with no answers yet, so each
        // shows a different encouragement line.
        assertTrue(Screen.texts(row(list, 0)).containsAll(Arrays.asList("第一章 计算机基础 课后作业", "王老师",
                "2099-06-30 23:59:59 截止", "1人已交作业,要加油了!", "5题")));
        assertTrue(Screen.texts(row(list, 1)).contains("作业还无人作答，抢第一名!"));

        row(list, 0).performClick();
        // Tapping hw1 first shows its notes dialog, and that dialog's cancel button is the one
        // that goes on to the questions.
        Dialog notes = dialog(list, "CurrentTask");
        assertTrue(Screen.texts(notes.getWindow().getDecorView()).contains(
                "本次作业共包含: 单选、多选、判断、填空、简答各1题; 预计用时25分钟。请独立完成，不要查阅资料。"));
        notes.findViewById(R.id.btn_cancel).performClick();
        AnswerTaskActivity answer = started(list);
        // The header reads type, question number and total, here the first of five.
        assertEquals(Arrays.asList("单选", "1", "/5"), Screen.texts(answer.findViewById(R.id.the_head)).subList(0, 3));
        assertTrue(Screen.texts(page(answer, 0)).containsAll(Arrays.asList("1、计算机中数据的最小单位是", "A、字节", "B、位")));

        row(list, 1).performClick();
        // hw2 starts answering without a notes dialog, and its card total is /2.
        assertEquals("/2", text(started(list), R.id.answer_card_all));

        // Marking shw2 submitted on the server after the list loaded makes the next tap refuse
        // with a toast and start nothing.
        server.first("stuHomework", "stuHwId", "shw2").addProperty("submitted", true);
        row(list, 1).performClick();
        Screen.waitFor(() -> "作业已提交或已截止".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aFailedQuestionFetchKeepsTheList() {
        taskTab();
        CurrentTask list = current();
        // An empty body for the question fetch must leave the list shown and the empty view
        // hidden.
        server.route("/app/student/assignment/doHomework", call -> "");
        row(list, 1).performClick();
        Screen.waitFor(() -> server.log.contains("GET /app/student/assignment/doHomework"));
        // Waiting for the request in the log, then for quiet, ensures the failed reply has been
        // handled before checking visibility.
        Screen.quiet();
        Screen.settle(50);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rv_task).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
    }

    // ---- answering ----

    @Test
    public void answersOfEachTypeAreStored() {
        AnswerTaskActivity answer = openHw1();
        answerAll(answer);
        assertEquals(Arrays.asList("B"), stored("hw1-q1"));
        assertEquals(Arrays.asList("A", "C"), stored("hw1-q2"));
        assertEquals(Arrays.asList("true"), stored("hw1-q3"));
        assertEquals(Arrays.asList("输入", "输出"), stored("hw1-q4"));
        assertEquals(Arrays.asList("程序和数据存放在存储器中"), stored("hw1-q5"));
        // Filled blanks are written back into the question text, each word padded by two spaces.
        assertEquals("4、计算机的五大部件是运算器、控制器、存储器、  输入  设备和  输出  设备。",
                text(page(answer, 3), R.id.tv_content));
    }

    @Test
    public void singleAndTrueFalseAnswersMoveOnAndAStoredSideCanBeSwitched() {
        AnswerTaskActivity answer = openHw1();
        ViewPager pager = answer.findViewById(R.id.vote_submit_viewpager);
        // Choosing a single-choice option moves the pager on by itself; the true/false page also
        // moves on, after a short settle.
        click(page(answer, 0), 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("多选", text(answer, R.id.answer_left));
        page(answer, 2).findViewById(R.id.ll_select_true).performClick();
        Screen.settle(50);
        assertEquals(3, pager.getCurrentItem());

        // Moving to page 4 and back shows page 2 again with its stored answer before switching to
        // false; the table then holds only false, not both sides.
        page(answer, 4);
        page(answer, 2).findViewById(R.id.ll_select_false).performClick();
        assertEquals(Arrays.asList("false"), stored("hw1-q3"));
    }

    @Test
    public void multipleChoicePicksAreKeptAfterAJumpFromTheCard() {
        AnswerTaskActivity answer = openHw1();
        // The card hands back the chosen position in its result intent; delivering it with
        // receiveResult moves the pager to index 3, the fourth question.
        AppCompatActivity card = card(answer);
        ((AdapterView<?>) card.findViewById(R.id.grid_answer_card)).performItemClick(null, 3, 3);
        shadowOf(answer).receiveResult(card.getIntent(), Activity.RESULT_OK,
                shadowOf(card).getResultIntent());
        assertEquals(3, ((ViewPager) answer.findViewById(R.id.vote_submit_viewpager)).getCurrentItem());

        View multi = page(answer, 1);
        click(multi, 0);
        click(multi, 2);
        AppCompatActivity again = card(answer);
        // Multiple-choice picks appear on the card joined by a comma in option order.
        assertEquals("A,C", ((AdapterView<?>) again.findViewById(R.id.grid_answer_card)).getAdapter().getItem(1));
    }

    @Test
    public void leavingKeepsTheAnswersAndTheTimeForLater() {
        AnswerTaskActivity answer = openHw1();
        click(page(answer, 0), 1);
        // Just over a second lets the timer count at least one second before leaving.
        Screen.settle(1100);
        answer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The leave dialog is registered under the VideoAcitvity tag.
        dialog(answer, "VideoAcitvity").findViewById(R.id.btn_sure).performClick();
        assertTrue(answer.isFinishing());
        // Elapsed seconds are saved per homework under time followed by the homework id.
        int saved = (int) SPUtils.get(answer, "time" + "hw1", 0);
        assertTrue(saved >= 1);

        AnswerTaskActivity again = openHw1();
        Screen.waitFor(() -> text(again, R.id.answer_right).length() > 0);
        // The timer text has a three-character prefix before the number; the reopened screen
        // counts on from the saved time, so it passes it.
        assertTrue(Integer.parseInt(text(again, R.id.answer_right).substring(3)) > saved);
        // The earlier B is still on the card, read back from the local table.
        assertEquals("B", ((AdapterView<?>) card(again).findViewById(R.id.grid_answer_card)).getAdapter().getItem(0));
    }

    // ---- card and submit ----

    @Test
    public void theCardSubmitsTheAnswersAndTheHomeworkMovesToHistory() {
        AnswerTaskActivity answer = openHw1();
        answerAll(answer);
        AppCompatActivity card = card(answer);
        AdapterView<?> grid = card.findViewById(R.id.grid_answer_card);
        // All five cells hold an answer, so the confirm text asks only for a final check rather
        // than warning of unfinished questions.
        for (int i = 0; i < 5; i++) {
            assertTrue(grid.getAdapter().getItem(i) != null);
        }
        card.findViewById(R.id.rl_submit_answer).performClick();
        Dialog confirm = dialog(card, "AnswerCardActivity");
        assertTrue(Screen.texts(confirm.getWindow().getDecorView()).contains("请仔细检查您的作业，确认提交？"));
        // In this dialog cancel is the button that confirms the submit.
        confirm.findViewById(R.id.btn_cancel).performClick();
        Screen.waitFor(card::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        JsonObject mine = server.first("stuHomework", "stuHwId", "shw1");
        // The server receives a map from question id to that question's list of answer strings.
        assertEquals("{\"hw1-q1\":[\"B\"],\"hw1-q2\":[\"A\",\"C\"],\"hw1-q3\":[\"true\"],\"hw1-q4\":[\"输入\",\"输出\"],"
                + "\"hw1-q5\":[\"程序和数据存放在存储器中\"]}", mine.get("answers").toString());
        assertTrue(answer.isFinishing());
        // A successful submit clears the local answers for the homework.
        assertTrue(stored("hw1-q1").isEmpty());

        // The homework leaves current and joins history: current goes from 2 to 1, history from 2
        // to 3.
        Screen.waitFor(() -> "1".equals(text(tab, R.id.tv_task_cur_count)));
        assertEquals("3", text(tab, R.id.tv_task_his_count));
        HistoryTask history = Screen.next(main);
        // The first row of the first day is now the homework just handed in.
        ReportTask report = report(history, 0, 0);
        assertTrue(Screen.texts(report.findViewById(R.id.lv_report)).containsAll(Arrays.asList(
                "第一章 计算机基础 课后作业", "用时" + mine.get("hwTimeSum").getAsString() + "秒")));
        report.findViewById(R.id.ll_analysis_error).performClick();
        // With no wrong answers the error analysis shows a message instead of starting a review.
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜你，本次作业没有错题！"));
        report.findViewById(R.id.ll_analysis_all).performClick();
        AnswerHistoryActivity review = review(report);
        assertTrue(Screen.texts(page(review, 1)).containsAll(Arrays.asList("回答正确", "正确答案:AC", "你的答案:AC")));
        // The last page, the short answer, is shown as not yet graded.
        assertTrue(Screen.texts(page(review, 4)).contains("未批改"));
    }

    @Test
    public void anUnfinishedCardWarnsAndARefusedSubmitKeepsTheAnswers() {
        AnswerTaskActivity answer = openHw1();
        // Only question 1 is answered, so the card holds B then null and the confirm text warns of
        // unfinished questions.
        click(page(answer, 0), 1);
        AppCompatActivity card = card(answer);
        AdapterView<?> grid = card.findViewById(R.id.grid_answer_card);
        assertEquals("B", grid.getAdapter().getItem(0));
        assertNull(grid.getAdapter().getItem(1));
        card.findViewById(R.id.rl_submit_answer).performClick();
        Dialog confirm = dialog(card, "AnswerCardActivity");
        assertTrue(Screen.texts(confirm.getWindow().getDecorView()).contains("您还有题目没有完成，确认提交？"));

        // The active network is kept so it can be restored; with none, the submit stops before any
        // request and shows a connection toast.
        ConnectivityManager cm = (ConnectivityManager) card.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        confirm.findViewById(R.id.btn_cancel).performClick();
        assertEquals("网络没有连接，请连接网络!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.log.contains("POST /app/student/assignment/presentHomework"));

        shadowOf(cm).setActiveNetworkInfo(online);
        Screen.settle(50);
        // A stop time in the past makes the server refuse the submit; the card stays open and the
        // local answer is kept.
        server.first("homework", "homeworkId", "hw1").addProperty("stopTime", "2020-01-01 00:00:00");
        card.findViewById(R.id.rl_submit_answer).performClick();
        dialog(card, "AnswerCardActivity").findViewById(R.id.btn_cancel).performClick();
        Screen.waitFor(() -> "提交失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(card.isFinishing());
        assertEquals(Arrays.asList("B"), stored("hw1-q1"));
    }

    // ---- history, report, review ----

    @Test
    public void historyIsGroupedByDayAndOpensTheReport() {
        taskTab();
        tab.findViewById(R.id.layout_his).performClick();
        HistoryTask history = Screen.next(main);
        ListView days = history.findViewById(R.id.rv_his);
        Screen.waitFor(() -> days.getAdapter() != null);
        // History is grouped by day into two groups, and the second group's first row is marked
        // unfinished.
        assertEquals(2, days.getAdapter().getCount());
        View day = days.getAdapter().getView(1, null, days);
        assertEquals("2026-11-20", text(day, R.id.tv_date));
        ListView rows = day.findViewById(R.id.lv_task_son);
        assertTrue(Screen.texts(rows.getAdapter().getView(0, null, rows)).containsAll(Arrays.asList("绪论 补充练习", "未完成")));

        ReportTask report = report(history, 0, 0);
        ListView lv = report.findViewById(R.id.lv_report);
        // The report lists title, finish time, time taken as minutes and seconds, and the
        // teacher's remark.
        assertTrue(Screen.texts(lv).containsAll(Arrays.asList("绪论 课后作业", "2026-12-05 20:15:00完成", "用时12分34秒",
                "整体不错，注意多选题。")));
        AdapterView<?> grid = report.findViewById(R.id.gv_answer);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(1, ((com.ixvador.videodirect.ui.lineTask.bean.ReportBean.QuestionsList) grid.getAdapter().getItem(1)).getRightWrong());
        List<String> ranking = new ArrayList<>();
        // Position 0 is the report header, so ranking rows start at 1.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            ranking.add(text(lv.getAdapter().getView(i, null, lv), R.id.tv_stu_name));
        }
        assertEquals(Arrays.asList("李四", "张三"), ranking);

        PercentCircle circle = report.findViewById(R.id.pc_view);
        // Waiting 3.5 seconds lets the circle's first animation finish, so the invalidation seen
        // afterwards comes from this setSweepAngle call alone.
        Screen.settle(3500);
        shadowOf(circle).clearWasInvalidated();
        circle.setSweepAngle(50, 52, 164, 70, true, 64);
        Screen.settle(100);
        assertTrue(shadowOf(circle).wasInvalidated());
    }

    @Test
    public void aReportWithoutItsTimeOpensTheReviewFromEachEntry() {
        // Blanking hwTimeSum makes the report show zero seconds, and each of the three ways into
        // the review must still start it with a 00:00 timer.
        server.first("stuHomework", "stuHwId", "shw3").addProperty("hwTimeSum", "");
        taskTab();
        tab.findViewById(R.id.layout_his).performClick();
        ReportTask report = report(Screen.next(main), 0, 0);
        assertTrue(Screen.texts(report.findViewById(R.id.lv_report)).contains("用时0秒"));
        ((AdapterView<?>) report.findViewById(R.id.gv_answer)).performItemClick(null, 1, 1);
        assertEquals("00:00", text(review(report), R.id.answer_right));
        report.findViewById(R.id.ll_analysis_all).performClick();
        assertEquals("00:00", text(review(report), R.id.answer_right));
        report.findViewById(R.id.ll_analysis_error).performClick();
        assertEquals("00:00", text(review(report), R.id.answer_right));
    }

    @Test
    public void reviewShowsTheWrongAnswersOnlyOrAllFromTheGrid() {
        taskTab();
        tab.findViewById(R.id.layout_his).performClick();
        ReportTask report = report(Screen.next(main), 0, 0);
        report.findViewById(R.id.ll_analysis_error).performClick();
        AnswerHistoryActivity wrong = review(report);
        // The wrong-only review holds one question, showing correct AB against the answer A with
        // both notes, and its timer shows the report's 12:34.
        assertEquals("/1", text(wrong, R.id.answer_card_all));
        assertTrue(Screen.texts(page(wrong, 0)).containsAll(Arrays.asList("回答错误", "正确答案:AB", "你的答案:A",
                "CPU不是存储器。", "硬盘也是存储器。")));
        assertEquals("12:34", text(wrong, R.id.answer_right));

        ((AdapterView<?>) report.findViewById(R.id.gv_answer)).performItemClick(null, 2, 2);
        AnswerHistoryActivity all = review(report);
        ViewPager pager = all.findViewById(R.id.vote_submit_viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("/3", text(all, R.id.answer_card_all));

        all.findViewById(R.id.img_send).performClick();
        // Peeking leaves the intent queued so Screen.next can still take the card, and the peeked
        // intent is the request the result is delivered against.
        Intent toCard = shadowOf(all).peekNextStartedActivity();
        HistoryCardActivity card = Screen.next(all);
        ((AdapterView<?>) card.findViewById(R.id.grid_answer_card)).performItemClick(null, 0, 0);
        shadowOf(all).receiveResult(toCard, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        assertEquals(0, pager.getCurrentItem());

        report.findViewById(R.id.ll_analysis_all).performClick();
        // Opening the full review from the report again lands on index 2, not the first question.
        assertEquals(2, ((ViewPager) review(report).findViewById(R.id.vote_submit_viewpager)).getCurrentItem());
    }

    // ---- helpers ----

    private void taskTab() {
        main = login();
        // Storage permission is granted before the tab is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.mv_task).performClick();
        Screen.settle(50);
        // The task fragment's view is looked up only after the click and a short settle.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskMain) {
                tab = f.getView();
            }
        }
        // A current count of 2 shows the tab's data has loaded.
        Screen.waitFor(() -> "2".equals(text(tab, R.id.tv_task_cur_count)));
    }

    private CurrentTask current() {
        tab.findViewById(R.id.layout_cur).performClick();
        CurrentTask list = Screen.next(main);
        RecyclerView rv = list.findViewById(R.id.rv_task);
        Screen.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        return list;
    }

    private static View row(CurrentTask list, int index) {
        RecyclerView rv = list.findViewById(R.id.rv_task);
        // Measuring and laying out the recycler at 720 by 1280 binds its rows;
        // findViewHolderForAdapterPosition gives null for rows not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(index).itemView;
    }

    private AnswerTaskActivity openHw1() {
        // Logs in only on the first call, so a test can open hw1 twice under the same main.
        if (main == null) {
            taskTab();
        }
        CurrentTask list = current();
        row(list, 0).performClick();
        dialog(list, "CurrentTask").findViewById(R.id.btn_cancel).performClick();
        return started(list);
    }

    private static <T extends Activity> T started(Activity from) {
        // Waits because the answering screen starts only after its questions arrive; Screen.next
        // then takes that intent.
        Screen.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Screen.next(from);
    }

    private static Dialog dialog(AppCompatActivity activity, String tag) {
        // A short settle lets the dialog fragment's transaction commit before it is looked up by
        // tag.
        Screen.settle(50);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static AppCompatActivity card(AnswerTaskActivity answer) {
        answer.findViewById(R.id.img_send).performClick();
        return Screen.next(answer);
    }

    private static ReportTask report(HistoryTask history, int day, int row) {
        ListView days = history.findViewById(R.id.rv_his);
        Screen.waitFor(() -> days.getAdapter() != null);
        ListView rows = days.getAdapter().getView(day, null, days).findViewById(R.id.lv_task_son);
        rows.performItemClick(null, row, row);
        ReportTask report = Screen.next(history);
        Screen.waitFor(() -> ((AdapterView<?>) report.findViewById(R.id.gv_answer)).getCount() > 0);
        return report;
    }

    private static AnswerHistoryActivity review(ReportTask report) {
        AnswerHistoryActivity review = Screen.next(report);
        ViewPager pager = review.findViewById(R.id.vote_submit_viewpager);
        Screen.waitFor(() -> pager.getAdapter() != null);
        return review;
    }

    /** Shows page `index` of the activity's pager and returns its view (the page whose text starts "n、"). */
    private static View page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vote_submit_viewpager);
        pager.setCurrentItem(index);
        Screen.settle(50);
        // Child order need not match page index, so the page is matched by its number prefix, e.g.
        // index 3 looks for text starting 4、.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Screen.texts(pager.getChildAt(i)).get(0).startsWith((index + 1) + "、")) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static void click(View page, int option) {
        ListView options = page.findViewById(R.id.list_answer);
        // The settle lets the resulting pager move or stored answer finish before the next step.
        options.performItemClick(null, option, option);
        Screen.settle(50);
    }

    /** Answers hw1: B; A and C; true; 输入 and 输出 in the two blanks; a sentence. */
    private static void answerAll(AnswerTaskActivity answer) {
        click(page(answer, 0), 1);
        View multi = page(answer, 1);
        click(multi, 0);
        click(multi, 2);
        page(answer, 2).findViewById(R.id.ll_select_true).performClick();
        TextView blanks = page(answer, 3).findViewById(R.id.tv_content);
        for (String word : new String[]{"输入", "输出"}) {
            // Spans are looked up afresh each round, since filling a blank changes the text; span
            // 0 is the first blank and span 1 the second.
            ClickableSpan[] spans = ((Spanned) blanks.getText()).getSpans(0, blanks.length(), ClickableSpan.class);
            spans["输入".equals(word) ? 0 : 1].onClick(blanks);
            // Each blank's span opens a popup whose box and button fill that blank.
            PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((EditText) input.getContentView().findViewById(R.id.et_answer)).setText(word);
            input.getContentView().findViewById(R.id.btn_fill_blank).performClick();
        }
        ((EditText) page(answer, 4).findViewById(R.id.et_answer_discuss)).setText("程序和数据存放在存储器中");
    }

    private static List<String> stored(String questionId) {
        List<String> out = new ArrayList<>();
        // Reads the locally stored rows for the question under homework hw1, one string per row.
        for (AnswerRealmTable row : new SqliteDao(HuatecApplication.getInstance()).getAnswerIDData(questionId, "hw1")) {
            out.add(row.getAnswer());
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        // Searches from the decor view so an id anywhere in the window is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
