/*
 * Shows the answer card for a homework in progress. It takes the student's answers from a sticky
 * UpInfo event, fills a grid with one cell per question and keeps counting answering time. Tapping
 * a cell returns that item's id as intAnswer and closes the screen. The submit area opens a
 * confirm dialog, and its submit button posts the answers as JSON with homeworkId and elapsed
 * seconds under request code 1001. A successful reply clears the saved draft and timer and posts
 * FinishedBean; the timer runnable and the EventBus registration last from onCreate until
 * onDestroy removes them.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.SwipeBackActivity;
import com.ixvador.videodirect.base.SwipeBackLayout;
import com.ixvador.videodirect.ui.lineTask.adapter.CardAdapter2;
import com.ixvador.videodirect.ui.lineTask.bean.FinishedBean;
import com.ixvador.videodirect.ui.lineTask.bean.UpAnswerBean;
import com.ixvador.videodirect.ui.set.SetDialogFragment;
import com.ixvador.videodirect.utils.FileUtil;
import com.ixvador.videodirect.utils.NetUtil;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerCardActivity2 extends SwipeBackActivity implements View.OnClickListener, ProtocalEngineObserver, SetDialogFragment.OnSureOrCancelListener {
    private RelativeLayout rlSubmit;
    private GridView gridCard;
    private ImageView imgBack;
    public TextView tvTitle;
    /**
     * Gson JSON of the answers taken from UpInfo and sent as the data field on submit; it stays
     * empty when no sticky event was present.
     */
    private String jsonData = "";
    private SetDialogFragment outDialog;
    private CardAdapter2 cardAdapter;
    /**
     * Message for the confirm dialog. initData replaces it when any answer is missing, and
     * getDialog reads it only on the first submit tap, so it always sees that change.
     */
    private String dialogNotify = "请仔细检查您的作业，确认提交？";
    private TextView answerLeft;
    public TextView answerCard;
    public TextView answerCardAll;
    public TextView answerRight;
    String homeworkId;
    /**
     * Elapsed seconds, seeded from the second extra and raised by runnable; this field, not the
     * upAnswer argument, is what gets sent as hwTimeSum.
     */
    private int timeSecond;
    private List<UpAnswerBean> answers = new ArrayList<>();


    /**
     * Does nothing with the list; it gives the class a Subscribe method, which EventBus.register
     * in onCreate needs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveSoundRecongnizedmsg(List<UpAnswerBean> upAnswerBeen) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which runs below, or the window feature request is
        // rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.answer_card);
        init();
    }

    Handler handler = new Handler();

    // Counts the elapsed answering time once per second
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeSecond++;
            answerRight.setText(getStringTime(timeSecond));
            // Re-posting itself keeps the tick going until onDestroy removes the callback; after
            // 125 ticks the label reads 02:05.
            handler.postDelayed(this, 1000);
        }
    };


    public void init() {
        initView();
        initData();

    }

    private void initView() {
        rlSubmit = (RelativeLayout) findViewById(R.id.rl_submit_answer);
        gridCard = (GridView) findViewById(R.id.grid_answer_card);
        tvTitle = (TextView) findViewById(R.id.tv_public_title);
        imgBack = (ImageView) findViewById(R.id.iv_public_back);
        imgBack.setOnClickListener(this);
        rlSubmit.setOnClickListener(this);
        answerLeft = (TextView) findViewById(R.id.answer_left);
        answerCard = (TextView) findViewById(R.id.answer_card);
        answerCardAll = (TextView) findViewById(R.id.answer_card_all);
        answerRight = (TextView) findViewById(R.id.answer_right);
    }

    String answer_time;

    private void initData() {
        Bundle bundle = getIntent().getExtras();

        homeworkId = bundle.getString("homeworkId");
        answer_time = bundle.getString("answer_time");
        timeSecond = bundle.getInt("second");
        // The answers arrive as a sticky event posted before this screen opened; when none is
        // present the grid gets no adapter and jsonData stays empty.
        UpInfo mupinfo = EventBus.getDefault().getStickyEvent(UpInfo.class);
        if (mupinfo != null) {
            String pJsonData = new Gson().toJson(mupinfo.getUpAnswerBeen());
            Log.e("tag_answer_json", pJsonData + "");
            jsonData = pJsonData;
            String[] cardAnswers = getAnswerPoint(mupinfo.getUpAnswerBeen());
            answerCard.setText(mupinfo.getUpAnswerBeen().size() + "");
            answerCardAll.setText("/" + mupinfo.getUpAnswerBeen().size());



            cardAdapter = new CardAdapter2(AnswerCardActivity2.this, cardAnswers);
            gridCard.setAdapter(cardAdapter);
            // A null cell marks an unanswered question, so a single null is enough to switch the
            // dialog message.
            for (int i = 0; i < cardAnswers.length; i++) {
                if (cardAnswers[i] == null) {
                    dialogNotify = "您还有题目没有完成，确认提交？";
                    break;
                }
            }
            // Removed after use so a later visit cannot pick up these answers again.
            EventBus.getDefault().removeStickyEvent(mupinfo);
        }


        answerLeft.setText("预览");
        tvTitle.setText("答题卡");
        // This text shows until the timer's first tick, two seconds later, replaces it with the
        // formatted count.
        answerRight.setText(answer_time + "");
        gridCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The item id goes back to the caller as intAnswer, which the caller uses to jump
                // to that question.
                intent.putExtra("intAnswer", Integer.parseInt(id + ""));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Reduces each question to one display answer, or null when unanswered. Fill-in questions
     * (type 4) take their first non-empty blank, so ["", "B"] gives "B" and all-empty blanks give
     * null. Other types look only at the first answer, which must exist.
     */
    private String[] getAnswerPoint(List<UpAnswerBean> upAnswerBeen) {
        String[] strings = new String[upAnswerBeen.size()];
        for (int i = 0; i < upAnswerBeen.size(); i++) {
            if (upAnswerBeen.get(i).getQuestionType() == 4) {
                for (String s : upAnswerBeen.get(i).getQuestionAnswer()) {
                    if (s.equals("")) {
                        strings[i] = null;
                    } else {
                        strings[i] = s;
                        break;
                    }
                }
            } else if (upAnswerBeen.get(i).getQuestionAnswer().get(0).equals("")) {
                strings[i] = null;
            } else {
                strings[i] = upAnswerBeen.get(i).getQuestionAnswer().get(0);
            }
        }
        return strings;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_submit_answer:
                if (outDialog == null)
                    getDialog();
                // Showing a dialog fragment that is already added throws, so repeated taps open it
                // only once.
                if (!outDialog.isAdded() && !outDialog.isVisible() && !outDialog.isRemoving()) {
                    outDialog.show(getSupportFragmentManager(), "AnswerCardActivity");
                }
                break;
            case R.id.iv_public_back:
                finish();
                break;
        }
    }

    /**
     * The reply comes back through OnProtocalFinished; the elapsed time is read from the
     * timeSecond field at the moment of the call.
     */
    private void upAnswer(String homeworkId, int totalTime) {
        String url = "http://homework.example/app/student/assignment/presentHomework";
        HttpClientUtil engine = new HttpClientUtil(this);
        engine.setObserver(this);
        Map<String, Object> data = new HashMap<>();
        data.put("homeworkId", homeworkId);
        data.put("hwTimeSum", String.valueOf(timeSecond));
        data.put("data", jsonData);
        engine.doPostHeader(url, data, 1001);
    }

    public void getDialog() {
        outDialog = new SetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "您确定要提交作业吗?");
        bundle.putString("notify", dialogNotify);
        // The button labels run opposite to their keys: the sure button carries the cancel label
        // and the cancel button carries the submit label, which is why onCancel submits.
        bundle.putString("sure", "取消");
        bundle.putString("cancel", "提交");
        bundle.putString("id", "1");
        outDialog.setArguments(bundle);
        outDialog.setOnSureOrCancelListener(this);
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        Log.e("tag_finish", obj + "");
        // curSchema is not checked, since 1001 is the only request sent here. A reply that is not
        // JSON or lacks code is printed and ignored, and the screen stays open.
        if (obj != null) {
            try {
                int code = new JSONObject(obj.toString()).getInt("code");
                if (code == 0) {
                    ToastUtils.showToast(AnswerCardActivity2.this, "提交成功!");
                    // On success the local draft file and the saved timer for this homework are
                    // cleared, and FinishedBean tells other subscribers the homework is done.
                    File textPath = FileUtil.getTextPath(homeworkId + ".txt");
                    textPath.delete();
                    EventBus.getDefault().post(new FinishedBean());
                    SPUtils.put(AnswerCardActivity2.this, "time" + homeworkId, 0);
                    finish();
                } else {
                    ToastUtils.showToast(AnswerCardActivity2.this, "提交失败!");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        ToastUtils.showToast(AnswerCardActivity2.this, "网络异常，请稍后再试!");
    }

    @Override
    public void onSure(String viewId) {
        outDialog.dismiss();
    }

    @Override
    public void onCancel(String viewId) {
        outDialog.dismiss();
        // Unknown or absent networks are refused up front, so no request is sent.
        if (NetUtil.getNetworkType(AnswerCardActivity2.this) == NetUtil.NETWORK_UNKNOWN || NetUtil.getNetworkType(AnswerCardActivity2.this) == NetUtil.NETWORK_NONE) {
            ToastUtils.showToast(AnswerCardActivity2.this, "网络没有连接，请连接网络!");
        } else {
            upAnswer(homeworkId, timeSecond);
        }
    }

    /**
     * Formats seconds as mm:ss, or as hh:mm:ss once an hour is reached. For example, 3725 gives
     * hour 1, min 2 and second 5, so the result is 01:02:05.
     */
    private String getStringTime(int cnt) {
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
        } else return String.format(Locale.CHINA, "%02d:%02d", min, second);

    }

    @Override
    protected void onDestroy() {
        // Stops the timer first so the runnable cannot touch views after destruction, then
        // unregisters to pair with the register call in onCreate.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
