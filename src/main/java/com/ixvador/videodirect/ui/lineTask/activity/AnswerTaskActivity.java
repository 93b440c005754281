/*
 * Runs one homework session as a ViewPager with one page per question, and opens an answer card
 * when the user submits or drags past the last question. Pages are inflated per question type. The
 * blanks of fill-in questions are seeded as empty SQLite rows. Multiple-choice taps collect in
 * tabMap until the page is left, and are then written through SqliteDao. A one-second Timer shows
 * the elapsed time and keeps it in the time field, which the exit dialog saves and the answer card
 * receives. EventBus is registered in getContentView and unregistered in onDestroy, so events move
 * pages or close the activity only in between.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.db.bean.AnswerRealmTable;
import com.ixvador.videodirect.db.dao.SqliteDao;
import com.ixvador.videodirect.ui.lineTask.adapter.AnswerAdapter;
import com.ixvador.videodirect.ui.lineTask.bean.AnswerBean;
import com.ixvador.videodirect.ui.lineTask.bean.FinishedBean;
import com.ixvador.videodirect.ui.set.SetDialogFragment;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.var.ConstUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerTaskActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, SetDialogFragment.OnSureOrCancelListener {

    private View mRootView;
    private ImageView imgBack, imgSend;
    private ViewPager viewPager;

    private SparseArray<View> viewList;//存储待显示的View
    private AnswerAdapter adapter;
    private List<AnswerBean> answerList;//试题记录
    private int currentItem = 0;//第几道题目
    /**
     * Position of the page whose pending multiple-choice toggles are not yet committed. It trails
     * currentItem until onPageSelected commits them and catches up.
     */
    private int curPoi = 0;
    /**
     * Set when the last page is selected or the activity resumes on it. Cleared once a drag past
     * the end has opened the answer card, so one drag opens it only once.
     */
    private boolean isLastPage = false;//是否最后一页
    private boolean isDragPage = false;
    private int time = 0;
    private String taskID;//作业Id
    private boolean hasAnswer = false;//是否有答案

    private SqliteDao sqlDao;
    private List<AnswerRealmTable> answers;
    private int firstShow = 1;
    private int flaggingWidth;//滑动的距离
    private GestureDetector gestureDetector;
    /**
     * Pending multiple-choice toggles, keyed by page position and then by the option's vacancy
     * key. An entry means that option's stored state should flip when the page is committed.
     */
    public HashMap<Integer, HashMap<String, AnswerRealmTable>> tabMap = new HashMap<>();
    private PopupWindow mPopNotify;

    private Timer timer;
    private TimerTask timerTask;
    private TextView tvAnswerRight;
    private SetDialogFragment outDialog;

    @Override
    public View getContentView() {
        // Registered here, before init runs, so that events from the adapter's pages reach
        // onMessage and onFinished.
        EventBus.getDefault().register(this);
        return View.inflate(AnswerTaskActivity.this, R.layout.answer_main, null);
    }

    @Override
    public void init() {
        // The guide popup shows only while the "guide" preference is empty. initPop stores a value
        // once it shows, so the guide appears on the first visit only.
        if (SPUtils.get(this, "guide", "").toString().equals("")) {
            initPop();
        }
        initView();
        initData();
    }


    private void initView() {
        sqlDao = new SqliteDao(HuatecApplication.getInstance());
        mRootView = findViewById(R.id.view_root);
        imgBack = (ImageView) findViewById(R.id.iv_public_back);
        imgSend = (ImageView) findViewById(R.id.img_send);
        imgSend.setVisibility(View.VISIBLE);

        imgSend.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.vote_submit_viewpager);

        imgSend.setImageDrawable(getResources().getDrawable(R.mipmap.dangqianzuoye_yulan));
        imgBack.setImageDrawable(getResources().getDrawable(R.mipmap.dangqianzuoye_guanbi));
    }

    private void initData() {
        // Questions and the task id come from the launching intent. A missing "bundleBean" extra
        // fails at the loop below.
        answerList = (List<AnswerBean>) getIntent().getExtras().getSerializable("bundleBean");
        taskID = getIntent().getExtras().getString("bundleString");
        viewList = new SparseArray<>();
        // One view per question index. Types 1 and 2 share a layout. A type outside 1 to 5 stores
        // a null view for that page.
        for (int i = 0; answerList.size() > i; i++) {
            View vCon = null;
            switch (answerList.get(i).getType()) {
                case 1:
                    vCon = View.inflate(AnswerTaskActivity.this, R.layout.alone_select_main, null);
                    break;
                case 2:
                    vCon = View.inflate(AnswerTaskActivity.this, R.layout.alone_select_main, null);
                    break;
                case 3:
                    vCon = View.inflate(AnswerTaskActivity.this, R.layout.answer_boolean_item, null);
                    break;
                case 4:
                    vCon = View.inflate(AnswerTaskActivity.this, R.layout.item_single_chose, null);
                    break;
                case 5:
                    vCon = View.inflate(AnswerTaskActivity.this, R.layout.answer_discuss_main, null);
                    break;
            }
            viewList.put(i, vCon);
        }

        answers = new ArrayList<>();
        if (answerList.size() > 0) {
            setAnswerTitle(1, answerList.get(0).getType());
        }

        // answers holds one row per question, numbered by its zero-based index, and is what the
        // answer card receives.
        for (int i = 0; i < answerList.size(); i++) {
            AnswerRealmTable realmTable = new AnswerRealmTable();
            realmTable.setAnswerType(answerList.get(i).getType());
            realmTable.setAid(answerList.get(i).getQuestionMonId());
            realmTable.setNumber(i);
            realmTable.setContent(answerList.get(i).getContent());
            realmTable.setStuHwId(taskID);
            answers.add(realmTable);

            // Each "&<word>" marker in a fill-in question's content is a blank, numbered from 0 as
            // its vacancy key. For example, two markers give keys "0" and "1". A blank row is
            // inserted only if none exists yet for that question, vacancy and task, so answers
            // saved on an earlier visit survive.
            if (answerList.get(i).getType() == 4) {
                Pattern pt = Pattern.compile("&<\\w{1,}>");
                Matcher mt = pt.matcher(answerList.get(i).getContent());
                int poi = 0;
                while (mt.find()) {
                    List<AnswerRealmTable> list = sqlDao.getAnswerMutData(answerList.get(i).getQuestionMonId(), String.valueOf(poi), taskID);
                    AnswerRealmTable ansTable = new AnswerRealmTable();
                    ansTable.setAid(answerList.get(i).getQuestionMonId());
                    ansTable.setAnsVacant(String.valueOf(poi));
                    ansTable.setStuHwId(taskID);
                    ansTable.setAnswer("");
                    ansTable.setNumber(i);
                    ansTable.setAnswerType(answerList.get(i).getType());
                    if (list.size() <= 0) {
                        sqlDao.insertAnswerData(ansTable);
                    }
                    poi++;
                }
            }
        }

        adapter = new AnswerAdapter(this, viewList, answerList, taskID);
        viewPager.setAdapter(adapter);
        // A tap toggles the option in the page's pending map. Tapping the same option twice
        // removes it again, so nothing is committed for it.
        adapter.setOnChoseItemListener(new AnswerAdapter.OnChoseItemListener() {
            @Override
            public void choseItem(int poi, AnswerRealmTable realmTable) {
                if (tabMap.containsKey(poi)) {
                    HashMap<String, AnswerRealmTable> toggles = tabMap.get(poi);
                    if (toggles.containsKey(realmTable.getAnsVacant())) {
                        toggles.remove(realmTable.getAnsVacant());
                    } else {
                        toggles.put(realmTable.getAnsVacant(), realmTable);
                    }
                } else {
                    HashMap<String, AnswerRealmTable> toggles = new HashMap<>();
                    toggles.put(realmTable.getAnsVacant(), realmTable);
                    tabMap.put(poi, toggles);
                }

                for (Map.Entry<Integer, HashMap<String, AnswerRealmTable>> ent : tabMap.entrySet()) {
                    Log.e("tabMap", "key= " + String.valueOf(ent.getKey()));
                    for (Map.Entry<String, AnswerRealmTable> entry : ent.getValue().entrySet()) {
                        Log.e("map", "key= " + entry.getKey() + " and value= " + entry.getValue().getAnswer());
                    }
                }
            }
        });
        initViewPagerScroll();

        // This local shadows the time field. It is the saved elapsed seconds for this task, or 0
        // on a first visit, and the timer resumes counting from it.
        int time = (int) SPUtils.get(this, "time" + taskID, 0);
        startTime(time);
    }

    /**
     * The number argument is one-based, as shown to the user. The label reads single choice,
     * multiple choice, true/false, fill-in or short answer by type, and stays unchanged for any
     * other type.
     */
    public void setAnswerTitle(int number, int type) {
        TextView tvLeft = (TextView) findViewById(R.id.answer_left);
        TextView tvCard = (TextView) findViewById(R.id.answer_card);
        TextView tvCardAll = (TextView) findViewById(R.id.answer_card_all);
        tvAnswerRight = (TextView) findViewById(R.id.answer_right);

        tvCard.setText("" + number);
        tvCardAll.setText("/" + answerList.size());

        switch (type) {
            case 1:
                tvLeft.setText("单选");
                break;
            case 2:
                tvLeft.setText("多选");
                break;
            case 3:
                tvLeft.setText("判断");
                break;
            case 4:
                tvLeft.setText("填空");
                break;
            case 5:
                tvLeft.setText("简答");
                break;
        }
    }


    private void showExitDialog() {
        outDialog = new SetDialogFragment();
        Bundle bundleOut = new Bundle();
        bundleOut.putString("title", "您还未完成本次作业，确认退出？");
        bundleOut.putString("notify", "退出后将临时保存数据");
        bundleOut.putString("sure", "退出");
        bundleOut.putString("cancel", "取消");
        bundleOut.putString("id", "1");
        outDialog.setArguments(bundleOut);
        outDialog.setOnSureOrCancelListener(this);

        // Scans the task's stored rows for any non-empty answer. Once hasAnswer is true it stays
        // true for the rest of this activity.
        List<AnswerRealmTable> tables = sqlDao.getAnswerData(taskID);
        for (AnswerRealmTable table : tables) {
            if (!table.getAnswer().equals("")) {
                hasAnswer = true;
                break;
            }
        }
        if (!outDialog.isAdded() && !outDialog.isVisible() && !outDialog.isRemoving()) {
            outDialog.show(getSupportFragmentManager(), "VideoAcitvity");
        }
    }

    @Override
    public void onSure(String viewId) {
        // "1" is the id given to the exit dialog in showExitDialog.
        if (viewId.equals("1")) {
            if (hasAnswer) {
                // Elapsed time is kept only if some stored answer is non-empty. That check runs in
                // showExitDialog before the dialog can be confirmed.
                SPUtils.put(this, "time" + taskID, time);
            }
            finish();
        }
    }

    @Override
    public void onCancel(String viewId) {
        if (viewId.equals("1")) {
            outDialog.dismiss();
        }
    }


    /*
        单选题和判断题点击后切换下一题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AnswerRealmTable event) {
        // Only single-choice and true/false answers move to the next page on their own. Other
        // types need a swipe.
        if (event.getAnswerType() == 1 || event.getAnswerType() == 3) {
            setCurrentView(event.getNumber() + 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinished(FinishedBean bean) {
        // Any FinishedBean posted while registered closes this activity.
        finish();
    }

    private void initPop() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mPopNotify = new PopupWindow(dm.widthPixels, dm.heightPixels);
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_task_guide, null);
        final ImageView ivGuideNotify = (ImageView) popView.findViewById(R.id.iv_next_notify);
        final ImageView ivGuideNext = (ImageView) popView.findViewById(R.id.iv_next_op);
        final ImageView ivGuideSubmit = (ImageView) popView.findViewById(R.id.iv_submit);
        final ImageView ivGuideSubmitOp = (ImageView) popView.findViewById(R.id.iv_next_sub);
        ivGuideSubmitOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopNotify.dismiss();
            }
        });
        // Steps the guide through its screens. The first tap swaps the hint image. The second
        // hides the next controls and shows the submit hint, whose own tap dismisses the popup.
        ivGuideNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstShow++;
                if (firstShow == 2) {
                    ivGuideNotify.setImageResource(R.mipmap.pre);
                } else if (firstShow == 3) {
                    ivGuideSubmit.setVisibility(View.VISIBLE);
                    ivGuideSubmitOp.setVisibility(View.VISIBLE);
                    ivGuideNotify.setVisibility(View.GONE);
                    ivGuideNext.setVisibility(View.GONE);
                }
            }
        });

        mPopNotify.setContentView(popView);
        mPopNotify.setFocusable(true);
        mPopNotify.setBackgroundDrawable(new PaintDrawable(getResources().getColor(R.color.color_60000000)));
        mPopNotify.setAnimationStyle(R.style.pop_anim_style);
        // Posted to the root view so the popup is shown after the view is attached. A popup cannot
        // be shown before its anchor has a window.
        findViewById(R.id.view_root).post(new Runnable() {
            @Override
            public void run() {

                mPopNotify.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                SPUtils.put(AnswerTaskActivity.this, "guide", "task");
            }
        });
    }


    /**
     * The task fires immediately and then every second. Because cnt is pre-incremented, resuming
     * from 65 saved seconds shows 01:06 on the first tick. The UI work is posted to the main
     * thread because TimerTask runs on the Timer's own thread.
     */
    public void startTime(final int seconds) {
        timer = new Timer();
        timerTask = new TimerTask() {
            int cnt = seconds;

            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time = ++cnt;
                        tvAnswerRight.setText(getStringTime(cnt));
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Hours appear only when non-zero. For example, 3725 gives 01:02:05, and 125 gives 02:05.
     */
    private String getStringTime(int cnt) {
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", min, second);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks, which would otherwise keep posting text updates after the activity is
        // gone.
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    public void setCurrentView(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page there is no next page to scroll to, so a drag toward it leaves the
        // offset at 0 pixels. This combination is read as the user pulling past the end.
        if (isLastPage && isDragPage && positionOffsetPixels == 0) {
            isLastPage = false;
            savePendingChoices(answerList.get(curPoi).getQuestionMonId(), answerList.get(curPoi).getType(), curPoi);
            openAnswerCard();
        }
    }

    @Override
    public void onPageSelected(int position) {
        Log.e("tag_position", "" + position);
        currentItem = position;
        setAnswerTitle(position + 1, answerList.get(position).getType());
        // Feeds the drag-past-end check in onPageScrolled.
        isLastPage = (position == answerList.size() - 1);

        // The pending toggles of the page being left are committed, whichever way and however far
        // the position jumped.
        savePendingChoices(answerList.get(curPoi).getQuestionMonId(), answerList.get(curPoi).getType(), curPoi);
        curPoi = position;

    }


    /**
     * Only multiple-choice pages are committed. For each pending option, an existing row for that
     * vacancy is deleted and a missing one is inserted, so the stored choice flips. The map is
     * then cleared so the same toggles are not flipped back on the next commit.
     */
    private void savePendingChoices(String questionId, int type, int position) {
        if (type == 2) {
            if (tabMap != null && tabMap.size() > 0 && tabMap.containsKey(position)) {
                HashMap<String, AnswerRealmTable> answerRealmTableHashMap = tabMap.get(position);
                for (Map.Entry<String, AnswerRealmTable> entry : answerRealmTableHashMap.entrySet()) {
                    Log.e("tag_chose", "key= " + entry.getKey() + " and value= " + entry.getValue().getAnswer());
                    List<AnswerRealmTable> list = sqlDao.getAnswerMutData(questionId, entry.getKey(), taskID);
                    if (list.size() > 0) {
                        sqlDao.delMulAnswerData(questionId, taskID, entry.getKey());
                    } else {
                        sqlDao.insertAnswerData(entry.getValue());
                    }
                }
                tabMap.get(position).clear();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling and idle both clear the flag.
        isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
    }

    private void openAnswerCard() {
        Bundle bundle = new Bundle();
        // Both the formatted clock text and the raw seconds are passed, so the card can display
        // the time and carry the count on.
        bundle.putString("answer_time", tvAnswerRight.getText().toString());
        bundle.putInt("second", time);
        bundle.putString("homeworkId", taskID);
        bundle.putSerializable("answers", (Serializable) answers);
        Log.e("tag_answer", "" + answers.toString());
        Intent intent = new Intent(AnswerTaskActivity.this, AnswerCardActivity.class);
        intent.putExtras(bundle);
        // The request code must match the one handled in onActivityResult.
        startActivityForResult(intent, ConstUtils.ANSWER_RESULT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                // The current page's toggles are committed first, so the non-empty-answer scan in
                // showExitDialog and the answer card see them.
                savePendingChoices(answerList.get(curPoi).getQuestionMonId(), answerList.get(curPoi).getType(), curPoi);
                showExitDialog();
                break;
            case R.id.img_send:
                savePendingChoices(answerList.get(curPoi).getQuestionMonId(), answerList.get(curPoi).getType(), curPoi);
                openAnswerCard();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Re-derived on return from the answer card, because opening the card cleared the flag.
        // Without this, a later drag past the end would not reopen the card.
        isLastPage = (currentItem == answerList.size() - 1);
        super.onResume();
    }

    //处理viewPager滑动的帮助类
    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Claims the gesture only on the last question, for a mostly horizontal fling of at
            // least flaggingWidth toward the left. With a 1080-pixel screen, flaggingWidth is 108,
            // so a fling from x=600 to x=400 with little vertical travel qualifies.
            if (currentItem == answerList.size() - 1) {//最后一题
                if ((Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()))
                        && (e1.getX() - e2.getX() <= -flaggingWidth || (e1.getX() - e2.getX()) >= flaggingWidth)) {

                    if ((e1.getX() - e2.getX()) >= flaggingWidth) {// 向左滑动
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private void initViewPagerScroll() {
        try {
            Field leftEdge = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdge = viewPager.getClass().getDeclaredField("mRightEdge");
            if (leftEdge != null && rightEdge != null) {
                leftEdge.setAccessible(true);
                rightEdge.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The activity itself receives the page callbacks that commit toggles, update the title
        // and detect the drag past the end.
        viewPager.setOnPageChangeListener(this);
        gestureDetector = new GestureDetector(new GuideViewTouch());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The minimum horizontal fling is one tenth of the screen width.
        flaggingWidth = dm.widthPixels / 10;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 每个触摸事件都交给gestureDetector，识别到最后一题左滑时取消该事件
        if (gestureDetector.onTouchEvent(event)) {
            // Turning the event into a cancel before passing it on stops the views below from
            // acting on that leftward fling on the last page.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ConstUtils.ANSWER_RESULT:
                    // The card returns the zero-based index of the question to jump to. A missing
                    // extra yields -1, and the current page is kept.
                    int answerIndex = data.getIntExtra("intAnswer", -1);
                    if (answerIndex >= 0) {
                        setCurrentView(answerIndex);
                    }
                    break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bVal = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here, so leaving goes through the exit dialog instead of
                // closing the activity directly.
                showExitDialog();
                bVal = true;
                break;
            default:
                bVal = super.onKeyDown(keyCode, event);
                break;
        }
        return bVal;
    }
}
