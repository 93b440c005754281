/*
 * Shows one question with its answers and lets the question's creator post a reply. init reads the
 * question id and creator from the intent, hides the reply area when a non-null creator differs
 * from the stored user id, wires the listeners and then requests the details. Both requests go
 * through the one engine with this activity as observer, and OnProtocalFinished branches on
 * schemaId. A detail response fills the header from the first entry and inflates one row per
 * answer into llQnswer after clearing it. A successful reply clears the input and fetches the
 * details again, so the answer list is rebuilt rather than appended to.
 */
package com.ixvador.videodirect.ui.boutique.courseui;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.custom.CircularImage;
import com.ixvador.videodirect.ui.boutique.adapter.QuestionDetailsAdapter;
import com.ixvador.videodirect.ui.my.bean.AnswerBean;
import com.ixvador.videodirect.ui.my.bean.MyQuestionDetails;
import com.ixvador.videodirect.ui.my.bean.TeacherReply;
import com.ixvador.videodirect.utils.AnimateFirstDisplayListener;
import com.ixvador.videodirect.utils.ImageHttpLoad;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 问答详情
 */
public class QuestionDetailsActivity extends BaseActivity implements ProtocalEngineObserver {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private PullToRefreshScrollView mPullAnswer;
    private TextView mTvResponse;
    private LinearLayout llQnswer;
    private RelativeLayout layout;
    private List<MyQuestionDetails> lists = new ArrayList<>();
    private EditText mEdtContent;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private HttpClientUtil engine;
    private List<MyQuestionDetails> myQuestList = new ArrayList<>();
    boolean isAdd = false;
    /**
     * Question id taken from the intent extra "questioin_id" and sent as "questioinId" in both the
     * detail and the reply request.
     */
    private String questioin_id="";
    private CircularImage cirImg;
    private TextView tvFrom,tvName,tvDate,tvQuestion,tvResponse;
    private LinearLayout ll_shang,layout_response,ll_question;
    private TextView tv_title,tv_teacher_name;
    private TextView tvPerson, tvDates;
    QuestionDetailsAdapter detailsAdapter;
    View bottomView;
    /**
     * Creator id from the intent, compared with the stored user id to decide whether the reply
     * area stays visible.
     */
    String create_user="";
    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_question_details, null);
    }

    @Override
    public void init() {
        engine = new HttpClientUtil(this);
        layout_response= (LinearLayout) findViewById(R.id.layout_response);
        // The current user id is read from SPUtils under "user_id", with "" as the default when
        // nothing is stored.
        String Uid=(String) SPUtils.get(this,"user_id","");
        questioin_id=getIntent().getStringExtra("questioin_id");
        create_user=getIntent().getStringExtra("create_user");
        // When the extra is absent, create_user is null and the reply area stays visible; it is
        // hidden only for a non-null creator that differs from the current user.
        if(create_user!=null){
            if(!create_user.equals(Uid)){
                layout_response.setVisibility(View.GONE);
            }
        }
        mTvTitle = (TextView) findViewById(R.id.tv_public_title);
        mIvBack = (ImageView) findViewById(R.id.iv_public_back);
        mTvResponse = (TextView) findViewById(R.id.tv_send_reply);
        mPullAnswer = (PullToRefreshScrollView) findViewById(R.id.lv_response);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        layout = (RelativeLayout) findViewById(R.id.layout);
        mTvTitle.setText(getResources().getString(R.string.tv_hint_question));
        tv_title=(TextView)findViewById(R.id.tv_title);
        cirImg= (CircularImage) findViewById(R.id.cir_img);
        tvName= (TextView) findViewById(R.id.tv_name);
        tvDate= (TextView) findViewById(R.id.tv_date);
        tvQuestion= (TextView) findViewById(R.id.tv_question);
        tvFrom= (TextView) findViewById(R.id.tv_from);
        tvResponse= (TextView) findViewById(R.id.tv_response);
        View.inflate(QuestionDetailsActivity.this, R.layout.layout_question_head, null);

        // Inflated once and kept; it is added to llQnswer only when a detail response has no
        // entries, and removeAllViews detaches it again before the next response is shown.
        bottomView=View.inflate(QuestionDetailsActivity.this, R.layout.layout_question_bottom, null);

        // Only pulling from the top is enabled, and the listener ends the refresh indicator at
        // once without sending any request.
        mPullAnswer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullAnswer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPullAnswer.onRefreshComplete();
            }
        });

        llQnswer= (LinearLayout) findViewById(R.id.ll_item_answer);
        // Listeners are attached before the first request, so the edit box and send button already
        // work while the details load.
        initListener();
        getQuestionDetails();
    }
    /**
     * The last date getMouthDay formatted, or "" when its text failed to parse.
     */
    String riQi="";
    /*
   将时间转换为几月几日
     */
    private String getMouthDay(String dataStr) {

            // Parses text in "yyyy-MM-dd HH:mm:ss" form and keeps only the month and day; the
            // result is also stored in riQi.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = format.parse(dataStr);
                Calendar ca = Calendar.getInstance();
                ca.setTime(date);
                ca.get(Calendar.YEAR);//获取年份
                int month = ca.get(Calendar.MONTH);//获取月份
                int day = ca.get(Calendar.DATE);//获取日
                // Calendar.MONTH is zero-based, so a parsed March gives 2 and month+1 yields 3;
                // the addition runs as integer arithmetic before the string joining, giving "3月"
                // followed by the day and "日".
                riQi=month+1+"月"+day+"日";
            } catch (ParseException e) {
                e.printStackTrace();
                // Resetting riQi keeps a date formatted by an earlier call from being returned for
                // text that failed to parse.
                riQi = "";
            }
        return riQi;
    }
    /*
     设置监听
     */
    private void initListener() {
        //返回键的点击事件
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //发布的点击事件
        mTvResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teacherReply();
            }
        });
        //编辑框文字的变化
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any typed text removes the left drawable; clearing the box puts the icon back.
                if (editable.toString().length() > 0) {
                    mEdtContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.bianji_lv);
                    mEdtContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the surrounding layout makes the edit box focusable again.
                mEdtContent.setFocusable(true);
            }
        });
    }
    /*
       点击发送按钮，发布回答
     */
    private void teacherReply() {
        // Posts the current user id, the question id and the trimmed box text; the answer arrives
        // in OnProtocalFinished under TEACHER_REPLY.
        String Uid = (String) SPUtils.get(this, "user_id", "");
        String url = "http://studyapi.example/questionAnswer/teacherReply";
        // The observer is set before each request so the callback for this schemaId reaches this
        // activity.
        engine.setObserver(this);
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("createUser", Uid);
        hm.put("questioinId", questioin_id);
        hm.put("content", mEdtContent.getText().toString().trim());
        engine.doPost(url, hm, ConstUtils.TEACHER_REPLY);
    }

    /*
     问答详情，获取完数据
     */
    private void getQuestionDetails() {
        String url = "http://studyapi.example/questionAnswer/questionDetial";
        engine.setObserver(this);
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("questioinId", questioin_id);
        engine.doPost(url, hm, ConstUtils.STU_QUESTION_DETAILS);
    }
    /**
     * Holds the entries of the latest detail response and is replaced with a new list each time
     * one arrives.
     */
    List<MyQuestionDetails> mqdLIst=new ArrayList<>();
    List<AnswerBean> answerLists=new ArrayList<>();
    private void showQuestion(List<MyQuestionDetails> mqdLst) {
        // The header is filled from the first entry of the current response only when there is at
        // least one entry.
        if(mqdLst.size()!=0){
            imageLoader.displayImage(mqdLIst.get(0).getHead_img(), cirImg, ImageHttpLoad.ImageIconInit(), new AnimateFirstDisplayListener());
            tvName.setText(mqdLIst.get(0).getTrue_name());
            tvQuestion.setText(mqdLIst.get(0).getContent());
            tvFrom.setText(mqdLIst.get(0).getWtcc());
            // The count is turned into text by joining it with an empty string.
            tvResponse.setText(mqdLIst.get(0).getCount() + "");
            tvDate.setText(getMouthDay(mqdLIst.get(0).getCreate_time()) + "");
            tv_title.setText(mqdLIst.get(0).getTitle());
        }
    }

    @Override
    public void OnProtocalFinished(Object obj, int schemaId) {
        if (schemaId == ConstUtils.STU_QUESTION_DETAILS) {
            //问答详情返回
            Gson gson = new Gson();
            // The body is parsed as a list envelope of MyQuestionDetails; a null result shows a
            // parse-error toast and leaves the screen unchanged.
            PublicListEntity<MyQuestionDetails> myQueDetails = gson.fromJson(obj.toString(),new TypeToken<PublicListEntity<MyQuestionDetails>>(){}.getType());
            if(myQueDetails ==null){
                ToastUtils.showToast(this,"数据解析错误");
            }else{
                // Clearing first means the refetch after a reply rebuilds the rows instead of
                // showing every answer twice.
                llQnswer.removeAllViews();
                mqdLIst=new ArrayList<>();
                mqdLIst.addAll(myQueDetails.getData());
                // With no entries, the bottom view is shown as the only child of the answer area.
                if(mqdLIst.size()==0){
                    bottomView.setVisibility(View.VISIBLE);
                    llQnswer.addView(bottomView);
                }else{
                    showQuestion(mqdLIst);
                    mqdLIst=new ArrayList<>();
                    mqdLIst.addAll(myQueDetails.getData());
                    // One row is inflated per answer of the first entry; tvPerson, tvDates and
                    // tv_teacher_name are reassigned each pass and end up pointing at the last
                    // row.
                    for (int i=0;i<mqdLIst.get(0).getAnswer().size();i++){
                        View view = View.inflate(QuestionDetailsActivity.this, R.layout.item_question_details, null);
                        tvPerson= (TextView) view.findViewById(R.id.tv_person);
                        tvDates= (TextView) view.findViewById(R.id.tv_date);
                        tv_teacher_name= (TextView) view.findViewById(R.id.tv_teacher_name);
                        tvPerson.setText(mqdLIst.get(0).getAnswer().get(i).getHfnr());
                        // Each answer time goes through getMouthDay, so a time that fails to parse
                        // shows as an empty date.
                        tvDates.setText(getMouthDay(mqdLIst.get(0).getAnswer().get(i).getHfsj()));
                        tv_teacher_name.setText(mqdLIst.get(0).getAnswer().get(i).getHfr());
                        llQnswer.addView(view);
                    }
                }
            }
        }else if(schemaId == ConstUtils.TEACHER_REPLY){
            //教师回答返回
            Gson gsons = new Gson();
            TeacherReply teacherReply = gsons.fromJson(obj.toString(),TeacherReply.class);
            // Only a parsed reply whose code is the string "0" counts as success; a null parse or
            // any other code shows the same error toast.
            if(teacherReply == null || !"0".equals(teacherReply.getCode())){
                ToastUtils.showToast(this,"数据解析错误");
            }else{
                //刷新页面
                mEdtContent.setText("");
                // Refetching redraws the question and its answers, including the reply just
                // posted.
                getQuestionDetails();
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int schemaId) {
        // Each known error code maps to its own toast; any other code shows nothing, and schemaId
        // is not used.
        switch (errorCode) {
            case ERROR_REQUEST:
                ToastUtils.showToast(this, "请求失败");
                break;
            case ERROR_NETWORK:
                ToastUtils.showToast(this, "网络连接失败");
                break;
            case ERROR_NO_DATA:
                ToastUtils.showToast(this, "空数据");
                break;
            case ERROR_USER_PASS:
                ToastUtils.showToast(this, "加密错误");
                break;
            case ERROR_PARSE_DATA:
                ToastUtils.showToast(this, "解析失败");
                break;
        }
    }

}
