/*
 * Displays one course with a header (name, school, teacher, banner), a three-tab pager of
 * catalogue, details and Q&A fragments, and an enrol/cancel button. The activity registers on
 * EventBus in getContentView. The header, the enrolment state and the web page are filled in only
 * when a CourseEvent reaches onMessage. The button sends an add or remove request through the
 * shared HttpClientUtil. OnProtocalFinished then flips isLearn, the button and the visible layout,
 * and posts CourseAndLiveStatusBean objects on EventBus. onDestroy unregisters from EventBus and
 * tears down the WebView.
 */
package com.ixvador.videodirect.ui.boutique.courseui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.ui.boutique.bean.CourseAndLiveStatusBean;
import com.ixvador.videodirect.ui.boutique.bean.CourseEvent;
import com.ixvador.videodirect.utils.FileUtil;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.utils.Util;
import com.ixvador.videodirect.utils.ViewUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品课详情
 */
public class CourseSecondDetailsActivity extends BaseActivity implements ProtocalEngineObserver {
    private TabLayout mTabLayout;
    private ViewPager mVp;
    private ImageView mIvBack;
    private TextView mTvCourseName;
    private TextView mTvSchool;
    private TextView mTvTeacher;
    private TextView mTvReg;
    private ImageView mIvBanner;
    private LinearLayout mLayoutWebView;
    private LinearLayout mLayoutWare;
    private RelativeLayout mLayout;
    /**
     * Section id taken from the latest CourseEvent; courseAdd sends it as courseDetailId.
     */
    private String firstSectionId;
    private String courseId;
    private String courseTypeId;
    private HttpClientUtil httpClientUtil;
    /**
     * Empty until a CourseEvent sets it; any non-empty value is treated as already enrolled.
     */
    private String courseStatus = "";
    private BitmapUtils bitmapUtils;
    private WebView mWebView;
    /**
     * Intent extra that decides what a successful cancel does: null closes the screen, and "1"
     * switches back to the web page.
     */
    private String from;
    private CourseWareFragment wareFragment;
    private String courseDetailId;
    /**
     * Position extra copied into the posted status beans; -1 when the intent has none.
     */
    private int poi = -1;

    @Override
    public View getContentView() {
        // Registered here and unregistered in onDestroy, so CourseEvent and other subscribed
        // events reach onMessage only while the activity is alive.
        EventBus.getDefault().register(this);
        return View.inflate(this, R.layout.activity_course_details_second, null);
    }

    @Override
    public void init() {
        initObj();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Delivered on the main thread, so views are updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CourseEvent event) {
        if (event != null) {
            mTvCourseName.setText(event.getCourseName());
            mTvSchool.setText(event.getSchoolName());
            mTvTeacher.setText(event.getTeacherName());
            bitmapUtils.display(mIvBanner, event.getCourseImg());
            courseStatus = event.getCourseStatus();
            firstSectionId = event.getCourseDetailsId();
            courseTypeId = event.getCourseTypeId();

            //设置和显示webView
            mWebView.getSettings().setJavaScriptEnabled(true);
            String url = "http://studyapi.videocourse.example/apppage/index.html" + "?courseId=" + courseId + "&userId=" + SPUtils.get(this, "user_id", "");
            mWebView.loadUrl(url);
            // Links clicked in the page are loaded inside this same WebView.
            mWebView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            // The WebView is created once in initObj and added to the web layout on each event.
            mLayoutWebView.addView(mWebView);

            // Course type "1" hides the enrol button and always shows the ware layout. Any other
            // type shows the button and chooses the layout from courseStatus. A null type leaves
            // the views unchanged.
            if (courseTypeId != null) {
                if (courseTypeId.equals("1")) {
                    mTvReg.setVisibility(View.GONE);
                    mLayoutWare.setVisibility(View.VISIBLE);
                    mLayoutWebView.setVisibility(View.GONE);
                } else {
                    mTvReg.setVisibility(View.VISIBLE);

                    if (!courseStatus.equals("")) {//报读
                        mLayoutWare.setVisibility(View.VISIBLE);
                        mLayoutWebView.setVisibility(View.GONE);
                        mTvReg.setText(getString(R.string.tv_course_cancel));
                        mTvReg.setBackgroundResource(R.drawable.drawable_reg_re);
                        isLearn = true;
                    } else {//未报读
                        mTvReg.setText(getString(R.string.tv_course_reg));
                        mTvReg.setBackgroundResource(R.drawable.drawable_reg);
                        isLearn = false;

                        mLayoutWebView.setVisibility(View.VISIBLE);
                        mLayoutWare.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //取消报读（已报读）,报读（未报读）
        mTvReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLearn chooses the action: enrolled users cancel and others enrol. It is reset
                // by onMessage and by successful replies.
                if (isLearn) {
                    courseRemove(courseId);
                } else {
                    courseAdd();
                }
            }
        });
    }

    /**
     * True means enrolled. It starts true, so before any event the button would cancel.
     */
    private boolean isLearn = true;

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void clearFile() {
        FileUtil.clearFile(this);
    }

    /**
     * 取消报名
     */
    private void courseRemove(String couId) {
        String url = "http://studyapi.videocourse.example/course/courseSchedule/remove";
        // Add and remove share one HttpClientUtil; the schema constant tells their replies apart
        // in OnProtocalFinished.
        httpClientUtil.setObserver(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseId", couId);
        params.put("userId", SPUtils.get(this, "user_id", ""));
        // Sent as a form post, while courseAdd uses a body post.
        httpClientUtil.doPost(url, params, ConstUtils.COURSE_REMOVE);
    }

    /**
     * 课程添加（报名）
     */
    private void courseAdd() {
        Log.e("tag_firstSectionId", "" + firstSectionId);
        String url = "http://studyapi.videocourse.example/course/courseSchedule/save";
        httpClientUtil.setObserver(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("courseType", String.valueOf(0));
        // Uses the section id from the latest CourseEvent; before any event it is still null.
        params.put("courseDetailId", firstSectionId);
        params.put("stuId", SPUtils.get(this, "user_id", "").toString());

        httpClientUtil.doBodyPost(url, params, ConstUtils.COURSE_ADD);
    }

    public void initObj() {
        // getExtras must be non-null, since courseId, from, courseDetailId and poi are all read
        // from the starting intent.
        courseId = getIntent().getExtras().getString("courseId");
        from = getIntent().getExtras().getString("from");
        courseDetailId = getIntent().getExtras().getString("courseDetailId");
        poi = getIntent().getExtras().getInt("poi", -1);

        httpClientUtil = new HttpClientUtil(this);
        mTabLayout = (TabLayout) findViewById(R.id.tool_layout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLayout = (RelativeLayout) findViewById(R.id.layout);
        mTvCourseName = (TextView) findViewById(R.id.tv_course_name);
        mTvSchool = (TextView) findViewById(R.id.tv_school);
        mTvTeacher = (TextView) findViewById(R.id.tv_teacher);
        mTvReg = (TextView) findViewById(R.id.tv_regi);
        mIvBanner = (ImageView) findViewById(R.id.iv_banner);
        mLayoutWebView = (LinearLayout) findViewById(R.id.layout_web_view);
        mLayoutWare = (LinearLayout) findViewById(R.id.layout_ware);

        bitmapUtils = Util.getBitmapUtils(this, R.mipmap.kechengfengmian_zhanwei);


        // setupWithViewPager rebuilds the tabs from the adapter's three pages, which have no
        // titles, so the titles are set only after that call.
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());

        mVp = (ViewPager) findViewById(R.id.vp);

        initFragment();
        mTabLayout.setupWithViewPager(mVp);
        mTabLayout.getTabAt(0).setText("目录");
        mTabLayout.getTabAt(1).setText("详情");
        mTabLayout.getTabAt(2).setText("问答");

        mLayout.setBackgroundColor(getResources().getColor(R.color.color_60000000));

        // The tab strip is taken as TabLayout's first child, cast to LinearLayout, so dividers
        // with 10 dp padding can be drawn between the tabs.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_layout));
        linearLayout.setDividerPadding(ViewUtils.dpToPx(getResources(), 10));

         // Created once per activity; onMessage adds it to the web layout and onDestroy destroys
         // it.
         mWebView = new WebView(this);
    }

    private void initFragment() {
        wareFragment = new CourseWareFragment();
        Bundle bundle = new Bundle();
        // All three fragments share one Bundle holding courseId and courseDetailId.
        bundle.putString("courseId", courseId);
        bundle.putString("courseDetailId", courseDetailId);
        wareFragment.setArguments(bundle);

        CourseDetailsFragment detailsFragment = new CourseDetailsFragment();
        detailsFragment.setArguments(bundle);

        CourseQuestionFragment questionFragment = new CourseQuestionFragment();
        questionFragment.setArguments(bundle);

        // Must be assigned before the adapter is set, because FragmentPAdapter reads this field
        // for getCount and getItem.
        fragments = new ArrayList<>();
        fragments.add(wareFragment);
        fragments.add(detailsFragment);
        fragments.add(questionFragment);
        mVp.setAdapter(new FragmentPAdapter(this, getSupportFragmentManager(), fragments));

        // A section result from the ware fragment is posted as a status bean with statusType 1 and
        // type 0, carrying courseId and poi.
        wareFragment.setOnPassSectionResultId(new CourseWareFragment.OnPassSectionResultId() {
            @Override
            public void OnPassResult(String result) {
                CourseAndLiveStatusBean bean = new CourseAndLiveStatusBean();
                bean.setId(courseId);
                bean.setInfo(result);
                bean.setStatusType(1);
                bean.setPoi(poi);
                bean.setType(0);

                EventBus.getDefault().post(bean);
            }
        });
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        JSONObject jo = null;
        try {
            // Both replies are JSON with an integer code. 0 means success, and any other code
            // shows an add or cancel error toast. A reply that fails to parse is only printed.
            jo = new JSONObject(obj.toString());
            int code = jo.getInt("code");

            if (code == 0) {
                // Successful enrolment shows the ware layout, switches the button to cancel and
                // posts a bean of type 3.
                if (curSchema == ConstUtils.COURSE_ADD) {
                    mLayoutWare.setVisibility(View.VISIBLE);
                    mLayoutWebView.setVisibility(View.GONE);
                    mTvReg.setText(getString(R.string.tv_course_cancel));
                    mTvReg.setBackgroundResource(R.drawable.drawable_reg_re);
                    isLearn = true;

                    CourseAndLiveStatusBean bean = new CourseAndLiveStatusBean();
                    bean.setType(3);
                    EventBus.getDefault().post(bean);

                } else {
                    // Successful cancel returns the button to enrol; what else happens depends on
                    // from.
                    mTvReg.setText(getString(R.string.tv_course_reg));
                    mTvReg.setBackgroundResource(R.drawable.drawable_reg);
                    isLearn = false;

                    // With no from extra, a bean with statusType 2 and info "1" is posted and the
                    // activity closes. With from "1" it stays open and shows the web page, and any
                    // other value changes only the button.
                    if (from == null) {
                        CourseAndLiveStatusBean bean = new CourseAndLiveStatusBean();
                        bean.setId(courseId);
                        bean.setInfo("1");
                        bean.setStatusType(2);
                        bean.setPoi(poi);
                        bean.setType(0);
                        EventBus.getDefault().post(bean);

                        finish();
                    } else if (from.equals("1")) {
                        mLayoutWare.setVisibility(View.GONE);
                        mLayoutWebView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (curSchema == ConstUtils.COURSE_ADD) {
                    ToastUtils.showToast(this, getString(R.string.tv_add_error));
                } else {
                    ToastUtils.showToast(this, getString(R.string.tv_cancel_error));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {

    }


    ArrayList<Fragment> fragments;

    /**
     * Pager adapter whose getCount and getItem read the enclosing activity's fragments field.
     */
    private class FragmentPAdapter extends FragmentPagerAdapter {

        public FragmentPAdapter(CourseSecondDetailsActivity activity, FragmentManager supportFragmentManager, List<Fragment> fragments) {
            super(supportFragmentManager);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Views are detached from mLayout before the WebView is destroyed, and both references are
        // nulled afterwards.
        if (mWebView != null) {
            mLayout.removeView(mWebView);
            mLayout.removeAllViews();
            mLayout = null;
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
