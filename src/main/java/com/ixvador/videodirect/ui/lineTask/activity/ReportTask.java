/*
 * Report screen for one finished assignment, identified by the workId intent extra. init binds the
 * views and adds an inflated summary header above the student ListView. It creates both adapters
 * over empty lists, then requests the report with request code 1001. OnProtocalFinished fills the
 * header with the title, finish time, duration, teacher remark and correct-rate circle, and
 * appends students and questions to the lists behind the adapters. The parsed reportBean stays in
 * a field for the click handlers, which open AnswerHistoryActivity with type 0 for all answers or
 * for one tapped question, and with type 1 from the error-analysis button.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.custom.NoScroolGridView;
import com.ixvador.videodirect.ui.lineTask.PercentCircle;
import com.ixvador.videodirect.ui.lineTask.adapter.ReportAdapter;
import com.ixvador.videodirect.ui.lineTask.adapter.ReportCardAdapter;
import com.ixvador.videodirect.ui.lineTask.bean.ReportBean;
import com.ixvador.videodirect.utils.DateUtil;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.List;

public class ReportTask extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver {
    private AlertDialog dialog;
    private ListView mLvReport;
    private TextView mTvTitle;
    private List<String> data = new ArrayList<>();
    private ImageView mIvBack;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvUseTime;
    private PercentCircle percentCircle;
    private TextView tvAssess;
    private NoScroolGridView gvAnswer;
    private TextView mTvOpe;
    private LinearLayout llTeacherCon;
    /**
     * Backing list for the student ListView adapter; it is created in init before the adapter and
     * filled from the report response.
     */
    private List<ReportBean.StudentsList> stuLists;
    private ReportAdapter reportAdapter;
    /**
     * Also binds the two analysis buttons, which initListener registers clicks on, so initUI has
     * to run before initListener.
     */
    private void initUI() {
        mLvReport = (ListView)findViewById(R.id.lv_report);
        mTvTitle = (TextView)findViewById(R.id.tv_public_title);
        mIvBack = (ImageView)findViewById(R.id.iv_public_back);
        mTvOpe = (TextView)findViewById(R.id.tv_send);
        llAnalysisAll = (LinearLayout)findViewById(R.id.ll_analysis_all);
        llAnalysisError = (LinearLayout)findViewById(R.id.ll_analysis_error);
    }

    /**
     * The views live inside the header rather than the activity layout, so they are looked up on
     * contentView. queLists must already exist because it is handed to ReportCardAdapter here,
     * which is why init creates it before this call.
     */
    private void initHeadView(View contentView) {
        tvTitle = (TextView)contentView.findViewById(R.id.tv_task_title);
        tvTime = (TextView)contentView.findViewById(R.id.tv_task_time);
        tvUseTime = (TextView)contentView.findViewById(R.id.tv_use_time);
        tvAssess = (TextView)contentView.findViewById(R.id.tv_assess);
        percentCircle = (PercentCircle)contentView.findViewById(R.id.pc_view);
        gvAnswer = (NoScroolGridView)contentView.findViewById(R.id.gv_answer);
        llTeacherCon = (LinearLayout)contentView.findViewById(R.id.layout_teacher_con);
        cardAdapter = new ReportCardAdapter(ReportTask.this,queLists);
        gvAnswer.setAdapter(cardAdapter);
        gvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ansInt keeps the last tapped position; the all-answers and error buttons send it
                // too.
                gridTapped = true;
                ansInt = position;
                Bundle bundle2 = new Bundle();
                bundle2.putString("task_id", workId);
                bundle2.putInt("ans_int", ansInt);
                // history_date is homeworkTime parsed as an int, with 0 when the report is not
                // loaded yet or the field is null or empty; for example "125" gives 125.
                if (reportBean != null && reportBean.getData() != null && reportBean.getData().getHomeworkTime() !=
                        null && !"".equals(reportBean.getData().getHomeworkTime())){
                    bundle2.putInt("history_date", Integer.valueOf(reportBean.getData().getHomeworkTime()));
                }else{
                    bundle2.putInt("history_date", 0);
                }
                bundle2.putInt("type", 0);
                bundle2.putInt("poi", position); // 题号
                // This from key marks a launch from the answer grid; the launches from the two
                // buttons in onClick leave it out.
                bundle2.putString("from", "grid");
                IntentUtils.startActivityWithBean(ReportTask.this, AnswerHistoryActivity.class, bundle2);
            }
        });

    }
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvOpe.setOnClickListener(this);
        llAnalysisError.setOnClickListener(this);
        llAnalysisAll.setOnClickListener(this);
    }

    private void initData() {
        for (int i = 0; i < 10; i++) {
            data.add("");
        }
    }

    private List<ReportBean.QuestionsList> queLists;
    private AlertDialog noTaskDialog;
    private ReportCardAdapter cardAdapter;
    private String workId;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_task_report, null);
    }

    @Override
    public void init() {
        initUI();
        stuLists = new ArrayList<>();
        queLists = new ArrayList<>();
        mTvOpe.setVisibility(View.VISIBLE);
        mTvOpe.setText("");
        mTvTitle.setText(getString(R.string.tv_task_report));
        Drawable drawable = getResources().getDrawable(R.mipmap.lishizuoye_shuoming);
        mTvOpe.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        initListener();
        initData();
        // The header is inflated with no parent and added before setAdapter, because older
        // platform versions reject addHeaderView once an adapter has been set.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_report_head, null, false);
        initHeadView(headView);
        mLvReport.addHeaderView(headView);
        // The adapter starts with the still-empty stuLists; OnProtocalFinished later appends to
        // that list and calls notifyDataSetChanged.
        reportAdapter = new ReportAdapter(ReportTask.this,stuLists, R.layout.item_task_report);
        mLvReport.setAdapter(reportAdapter);
        // workId is kept in a field because every click handler sends it as task_id.
        workId = getIntent().getStringExtra("workId");
        loadData(workId);
    }

    /**
     * 获取作业完成学生列表
     */
    private void loadData(String homeworkId) {
        String url = "http://service.example/app/hishomework/assignment/doneAssignment";
        HttpClientUtil engine = new HttpClientUtil(this);
        engine.setObserver(this);
        // user_id comes from shared preferences with an empty default; for example homeworkId 42
        // and user 7 give the query ?homeworkId=42&user_id=7.
        url += "?homeworkId=" + homeworkId + "&user_id=" + SPUtils.get(this,"user_id","").toString();
        // 1001 tags this request, and OnProtocalFinished matches on the same number.
        engine.doGetHeader(url, 1001);
    }
    /**
     * 获取作业完成答题情况
     */
    private void loadDoneQuestionData(String homeworkId,String rWrong) {
        // The filter is kept in questionType and also sent as rightWrong; the response comes back
        // tagged 1002.
        questionType = rWrong;
        String url = "http://service.example/app/hishomework/assignment/doneQuestion";
        HttpClientUtil engine = new HttpClientUtil(this);
        engine.setObserver(this);
        url += "?homeworkId=" + homeworkId + "&user_id=" + SPUtils.get(this,"user_id","").toString()
                + "&rightWrong=" + rWrong ;
        engine.doGetHeader(url, 1002);
    }
    private boolean gridTapped = false;
    private int ansInt = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_analysis_all:
                Bundle bundle = new Bundle();
                bundle.putString("task_id", workId);
                bundle.putInt("ans_int", ansInt);
                if (reportBean != null && reportBean.getData() != null && reportBean.getData().getHomeworkTime() !=
                        null && !"".equals(reportBean.getData().getHomeworkTime())){
                    bundle.putInt("history_date", Integer.valueOf(reportBean.getData().getHomeworkTime()));
                }else{
                    bundle.putInt("history_date", 0);
                }
                bundle.putInt("type", 0);
                IntentUtils.startActivityWithBean(ReportTask.this, AnswerHistoryActivity.class, bundle);
                break;
            case R.id.ll_analysis_error:
                // judgeError returns an empty string until the report has loaded, so neither
                // branch runs and the tap does nothing; "0" shows the no-error dialog instead of
                // opening the answer screen.
                if (judgeError().equals("0")) {
                    showTaskDialog();
                }else if (judgeError().equals("1")) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("task_id", workId);
                    bundle2.putInt("ans_int", ansInt);
                    // This branch runs only after judgeError has found a question with rightWrong
                    // 1, which requires reportBean and its data to be loaded, so they are read
                    // directly; an empty homeworkTime gives 0.
                    bundle2.putInt("history_date", "".equals(reportBean.getData().getHomeworkTime()) ? 0
                            : Integer.valueOf(reportBean.getData().getHomeworkTime()));
                    bundle2.putInt("type", 1);
                    IntentUtils.startActivityWithBean(ReportTask.this, AnswerHistoryActivity.class, bundle2);
                }
                break;
            case R.id.tv_send:
                showDialog();
                break;
            case R.id.iv_public_back:
                finish();
                break;
        }
    }
    /**
     * "1" if any question has rightWrong == 1, "0" if none, "" before the report is loaded
     */
    private String judgeError() {
        String errorState = "";
        if (reportBean != null && reportBean.getData() != null && reportBean.getData().getQuestions() != null) {
            errorState = "0";
            for (ReportBean.QuestionsList questionsList : reportBean.getData().getQuestions()) {
                if (questionsList.getRightWrong() == 1) {
                    errorState = "1";
                    break;
                }
            }
        }
        return errorState;
    }
    private LinearLayout llAnalysisAll;
    private LinearLayout llAnalysisError;
    /**
     * 提示对话框
     */
    public void showDialog() {
        // Built on the first tap and kept in the field, so later taps reuse the same dialog.
        if(dialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_task_report_notify,null);
            builder.setView(view);
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * 提示对话框
     */
    public void showTaskDialog() {
        // A separate field and layout from the help dialog, so each dialog is built once and
        // reused on its own.
        if(noTaskDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_task_report_no_error,null);
            builder.setView(view);
            noTaskDialog = builder.create();
        }
        noTaskDialog.show();
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        Log.e("tag_report", "" + obj.toString());
        // Only the report request is handled here; responses with other codes, such as 1002, are
        // ignored.
        if (1001 == curSchema){
            // Keeping the parsed bean in the field is what lets judgeError and the click handlers
            // read the report later.
            reportBean = new Gson().fromJson(obj.toString(), ReportBean.class);
            if (reportBean != null ){
                tvTitle.setText(reportBean.getData().getHomeworkName());
                String finishDate = "";
                try {
                    // The finish time is parsed and then reformatted with the same pattern; if
                    // either step throws, the stack trace is printed and the date part stays
                    // empty, so only the suffix is shown.
                    finishDate = DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss
                            (reportBean.getData().getFinishTime()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                tvTime.setText(finishDate + "完成");

                /** 时间格式化*/
                String time;
                // homeworkTime holds a number of seconds as a string; an empty value counts as 0.
                if ("".equals(reportBean.getData().getHomeworkTime())){
                    time  = "0";
                }else{
                    time  = reportBean.getData().getHomeworkTime();
                }
                int second = Integer.valueOf(time);
                String timeNotify;
                // Worked example: 3725 seconds gives h = 1 and 3725 % 3600 = 125, so m = 2 and s =
                // 5, shown as 1 hour 2 minutes 5 seconds; 125 seconds takes the middle branch as 2
                // minutes 5 seconds; 59 seconds shows seconds only.
                if (second >= 3600) {
                    int h = second / 3600;
                    int m = second % 3600 / 60;
                    int s = second % 3600 % 60;
                    timeNotify = "用时" + h + "小时" + m + "分" + s + "秒";
                }else if (second >= 60) {
                    int m = second / 60;
                    int s = second % 60 % 60;
                    timeNotify = "用时" + m + "分" + s + "秒";
                }else{
                    timeNotify = "用时" + second + "秒" ;
                }

                tvUseTime.setText(timeNotify);
                // An empty remark hides the whole teacher-comment block; otherwise the remark text
                // fills tvAssess.
                if (reportBean.getData().getRemarks().equals("")) {
                    llTeacherCon.setVisibility(View.GONE);
                }else{
                    tvAssess.setText(reportBean.getData().getRemarks());
                }
                // rightRate is a fraction in a string: "0.85" becomes 85.0, which is truncated to
                // 85 before it is passed to the circle.
                double percentTemp = Double.parseDouble(reportBean.getData().getRightRate()) * 100;
                percentCircle.setSweepAngle((int) percentTemp,52,164,70,true,64);

                // Entries are appended, not replaced, so a second report response adds rows after
                // the existing ones; a missing or empty list leaves that adapter untouched.
                if (reportBean.getData().getStudents() != null && reportBean.getData().getStudents().size()> 0) {
                    stuLists.addAll(reportBean.getData().getStudents());
                    reportAdapter.notifyDataSetChanged();
                }
                if (reportBean.getData().getQuestions() != null && reportBean.getData().getQuestions().size()> 0) {
                    queLists.addAll(reportBean.getData().getQuestions());
                    cardAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {

    }
    /**
     * Null until the report response is parsed; judgeError and the history_date checks treat null
     * as not loaded.
     */
    private ReportBean reportBean;
    /**
     * Set by loadDoneQuestionData to the rightWrong filter of the most recent question request.
     */
    private String questionType;
}
