/*
 * Replays a finished homework one question at a time. It fetches the done questions for task_id
 * with a rightWrong filter equal to the type extra (request 1002), builds one page view per
 * question according to its type, and hands the views and the list to AnswerHistoryAdapter inside
 * a ViewPager. Each page change refreshes the header with the question number, a type label and a
 * colour taken from its result. The card screen, opened with the whole list, returns a question
 * index that moves the pager. A gesture detector sees every touch first so that a leftward fling
 * on the last page can be cancelled.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.ui.lineTask.adapter.AnswerHistoryAdapter;
import com.ixvador.videodirect.ui.lineTask.bean.HistoryAnalysisBean;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnswerHistoryActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ProtocalEngineObserver {
    private ImageView imgBack;
    private ImageView imgSend;
    private List<View> viewList;
    /**
     * Index of the selected page; GuideViewTouch reads it to detect the last page.
     */
    private int currentItem = 0;

    private boolean isLastPage = false;
    private boolean isDragPage = false;

    private String from;
    private GestureDetector gestureDetector;

    private List<HistoryAnalysisBean> queLists = new ArrayList<>();
    private ViewPager viewPager;
    private AnswerHistoryAdapter adapter;
    private String taskID;
    private int typeInt;
    private TextView tvAnswerRight;
    private AlertDialog noTaskDialog;
    /**
     * Minimum horizontal fling distance in pixels, set to a tenth of the screen width.
     */
    private int flaggingWidth;
    /**
     * Question to open first; -1 means none.
     */
    private int answerIndex;
    private int homeworkTime;
    /**
     * Page to open when from is set; getInt yields 0 when the extra is missing.
     */
    private int poi = -1;


    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.answer_main, null);
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.iv_public_back);
        imgSend = (ImageView) findViewById(R.id.img_send);
        imgSend.setVisibility(View.GONE);
        imgSend.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vote_submit_viewpager);
        imgSend.setImageDrawable(getResources().getDrawable(R.mipmap.dangqianzuoye_yulan));
        imgBack.setImageDrawable(getResources().getDrawable(R.mipmap.dangqianzuoye_guanbi));
    }


    private void initData() {
        // Every value is read from the launching intent. type is sent as the rightWrong query
        // value and also decides below how an empty result is reported.
        taskID = getIntent().getExtras().getString("task_id");
        answerIndex = getIntent().getExtras().getInt("ans_int");
        homeworkTime = getIntent().getExtras().getInt("history_date");
        typeInt = getIntent().getExtras().getInt("type");
        poi = getIntent().getExtras().getInt("poi");
        if (getIntent().getExtras().getString("from") != null) {
            from = getIntent().getExtras().getString("from");
        }

        viewList = new ArrayList<>();
        // The page listener and gesture detector are set up before the load starts, because the
        // reply is what builds the pages.
        initViewPagerScroll();
        loadDoneQuestionData(taskID, String.valueOf(typeInt));

    }

    private String getStringTime(int cnt) {
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
        } else return String.format(Locale.CHINA, "%02d:%02d", min, second);

    }

    /**
     * i is the 1-based number shown, so onPageSelected passes position + 1. tvAnswerRight is kept
     * because setAdapter writes the homework time into it right after the first call. Types 1 to 5
     * and results 0 to 2 each pick a label or background; any other value leaves the previous one
     * in place.
     */
    public void setAnswerTitle(int i, HistoryAnalysisBean hisBean) {
        RelativeLayout rlTheHead = (RelativeLayout) findViewById(R.id.the_head);
        TextView tvLeft = (TextView) findViewById(R.id.answer_left);
        TextView tvCard = (TextView) findViewById(R.id.answer_card);
        TextView tvCardAll = (TextView) findViewById(R.id.answer_card_all);
        tvAnswerRight = (TextView) findViewById(R.id.answer_right);
        tvAnswerRight.setTextColor(getResources().getColor(R.color.color_666));

        tvCard.setText(i + "");
        tvCardAll.setText("/" + queLists.size());
        switch (hisBean.getType()) {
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
        switch (hisBean.getRightWrong()) {
            case 0:
                rlTheHead.setBackgroundColor(getResources().getColor(R.color.color_DCF9E0));
                break;
            case 1:
                rlTheHead.setBackgroundColor(getResources().getColor(R.color.color_FBDFE2));
                break;
            case 2:
                rlTheHead.setBackgroundColor(getResources().getColor(R.color.minor_bg_color));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void setCurrentView(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager does not report page 0 here when the adapter is first set, which is why
        // setAdapter titles that page itself.
        currentItem = position;
        setAnswerTitle(position + 1, queLists.get(position));

        isLastPage = position == queLists.size() - 1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
    }

    private void openAnswerCard() {
        Bundle bundle = new Bundle();
        bundle.putString("homeworkId", taskID);
        // The list is an ArrayList, so the cast holds; the card screen sends the chosen index back
        // as intAnswer to onActivityResult.
        bundle.putSerializable("answers", (Serializable) queLists);
        Intent intent = new Intent(this, HistoryCardActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, ConstUtils.ANSWER_RESULT);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.img_send:
                openAnswerCard();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViewPagerScroll() {
        try {
            // Looks up the pager's private edge fields by reflection; if they are not found, the
            // exception is printed and setup continues.
            Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.setOnPageChangeListener(this);
        // The detector receives events from dispatchTouchEvent before the pager sees them.
        gestureDetector = new GestureDetector(new GuideViewTouch());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080-pixel-wide screen gives 108 pixels.
        flaggingWidth = dm.widthPixels / 10;
    }

    public void showTaskDialog() {
        // Built on the first call and reused afterwards.
        if (noTaskDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_task_report_no_error, null);
            builder.setView(view);
            noTaskDialog = builder.create();
        }
        noTaskDialog.show();
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        Log.e("tag_finished", obj + "");
        // Only the doneQuestion request, code 1002, is handled.
        if (1002 == curSchema) {
            if (obj == null) {
                // A null reply is reported only when type is 0; otherwise nothing is shown.
                if (typeInt == 0) {
                    Toast.makeText(this, "作业未提交", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    PublicListEntity<HistoryAnalysisBean> pubHis = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<HistoryAnalysisBean>>() {
                    }.getType());
                    // An empty list gets the not-submitted message when type is 0, and the dialog
                    // for any other type.
                    if (pubHis.getData() == null || pubHis.getData().size() == 0) {
                        if (typeInt == 0) {
                            Toast.makeText(this, "作业未提交", Toast.LENGTH_SHORT).show();

                        } else {
                            showTaskDialog();
                        }
                    } else {
                        // Clearing first keeps the list in step with the page views that
                        // setAdapter builds from it.
                        queLists.clear();
                        queLists.addAll(pubHis.getData());
                        setAdapter();
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, and the pager stays empty.
                    Log.e("doPost", e.getMessage());
                }
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {

    }


    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // True only on the last page, for a mostly horizontal fling whose start lies at least
            // flaggingWidth to the right of its end, that is, a leftward swipe. For example,
            // moving from x 900 to 700 with little vertical travel gives 200 >= 108. The last
            // clause narrows the one before it, which on its own would also admit rightward moves.
            return currentItem == queLists.size() - 1
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && ((e1.getX() - e2.getX() <= -flaggingWidth) || e1.getX() - e2.getX() >= flaggingWidth)
                    && (e1.getX() - e2.getX() >= flaggingWidth);

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            // A leftward fling on the last page cancels the touch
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
                    // -1 is the default when the card sent no index, and it is ignored.
                    int i = data.getIntExtra("intAnswer", -1);
                    if (i >= 0) {
                        setCurrentView(i);
                    }
                    break;
            }
        }

    }

    private void loadDoneQuestionData(String id, String rWrong) {
        String url = "http://homework.example/app/hishomework/assignment/doneQuestion";
        HttpClientUtil engine = new HttpClientUtil(this);
        engine.setObserver(this);
        // user_id falls back to an empty string when none is saved.
        url = url + "?homeworkId=" + id + "&user_id=" + SPUtils.get(this, "user_id", "").toString() + "&rightWrong=" + rWrong;
        engine.doGetHeader(url, 1002);
    }


    private void setAdapter() {

        // One view per question in list order, so page i shows question i; a type outside 1 to 5
        // adds null.
        for (int i = 0; queLists.size() > i; i++) {
            View vCon = null;
            switch (queLists.get(i).getType()) {
                case 1:
                    vCon = View.inflate(this, R.layout.alone_select_main, null);

                    break;
                case 2:
                    vCon = View.inflate(this, R.layout.alone_select_main, null);
                    break;
                case 3:

                    vCon = View.inflate(this, R.layout.answer_boolean_item, null);

                    break;
                case 4:
                    vCon = View.inflate(this, R.layout.item_single_chose, null);
                    break;
                case 5:

                    vCon = View.inflate(this, R.layout.answer_discuss_main, null);
                    break;
            }
            viewList.add(vCon);
        }
        // queLists is non-empty here, because the reply handler calls this only with data; titling
        // item 0 directly covers the initial page.
        setAnswerTitle(1, queLists.get(0));
        // homeworkTime comes from the history_date extra and is formatted as seconds.
        tvAnswerRight.setText(getStringTime(homeworkTime));
        adapter = new AnswerHistoryAdapter(this, viewList, queLists, taskID);
        viewPager.setAdapter(adapter);
        // The pager takes a starting question only once it has its adapter. ans_int counts in
        // the whole homework, so the wrong-only list (type 1) starts at its first question.
        if (answerIndex != -1 && typeInt == 0) {
            setCurrentView(answerIndex);
        }
        // Runs after the answerIndex jump, so when both apply, poi decides the page.
        if (from != null && !from.equals("") && queLists.size() >= poi) {
            viewPager.setCurrentItem(poi);
        }
    }

}
