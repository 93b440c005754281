/*
 * Shows one course's details: a JSON request fills the header fields and banner, a WebView shows
 * the course page, and a button registers or unregisters the user. All three requests share one
 * HttpClientUtil with this activity as observer. OnProtocalFinished routes each reply by the
 * schema constant sent with the request. isReg, set from the detail reply's msg, decides whether a
 * tap removes or adds. A successful add opens CourseSecondDetailsActivity with the first section's
 * detail id and closes this screen; a successful remove just closes it.
 */
package com.ixvador.videodirect.ui.boutique.courseui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.ui.boutique.bean.CourseDetailsBean;
import com.ixvador.videodirect.utils.AnimateFirstDisplayListener;
import com.ixvador.videodirect.utils.ImageHttpLoad;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseFirstDetailsActivity extends BaseActivity implements ProtocalEngineObserver{

    private WebView mWebView;
    private LinearLayout mLayout;
    private RelativeLayout mLayoutRel;
    private ImageView mIvBack,mIvBanner;
    private TextView tvReg,mTvCourseName,mTvSchool,mTvTeacher;
    /**
     * Stays false until the details arrive. A tap before then calls add with courseDetailsBean
     * still null, so the detail id sent is "".
     */
    private boolean isReg = false;
    private HttpClientUtil httpUtils;
    CourseDetailsBean courseDetailsBean;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String courseId = "";
    String courseDetailsId;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_course_details, null);
    }

    @Override
    public void init() {
        mLayout = (LinearLayout)findViewById(R.id.web);
        mLayoutRel = (RelativeLayout) findViewById(R.id.layout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBanner = (ImageView) findViewById(R.id.iv_banner);
        tvReg = (TextView) findViewById(R.id.tv_regi);
        mTvCourseName = (TextView) findViewById(R.id.tv_course_name);
        mTvSchool = (TextView) findViewById(R.id.tv_school);
        mTvTeacher = (TextView) findViewById(R.id.tv_teacher);
        httpUtils = new HttpClientUtil(this);
        // initData has to run before initListener, because it sets the courseId that the WebView
        // URL is built from.
        initData();
        mWebView = new WebView(this);
        initListener();
    }

    private void initListener() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Unlike the fragment's URL, this page URL carries no userId.
        String url = "http://api.example/apppage/index.html?courseId=" + courseId;
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mLayout.addView(mWebView);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReg) {
                    courseRemove(courseId);
                } else {
                    add();
                }
            }
        });
    }

    private void initData() {
        // The intent must carry extras; the id read here is used by every request on this screen.
        courseId = this.getIntent().getExtras().getString("courseId");
        loaderData();
    }

    private void add() {
        // Kept in a field so that the COURSE_ADD success branch can pass the same id to the next
        // screen.
        courseDetailsId = findCourseDetailsId(courseDetailsBean);
        Log.e("tag_courseDetailsId",""+courseDetailsId);
        courseAdd(courseId, String.valueOf(0), courseDetailsId,SPUtils.get(this,"user_id","").toString());
    }

    private void courseRemove(String couId) {
        String url = "http://api.example/course/courseSchedule/remove";
        httpUtils.setObserver(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseId", couId);
        params.put("userId",SPUtils.get(this,"user_id",""));
        httpUtils.doPost(url, params, ConstUtils.COURSE_REMOVE);
    }

    private void setData(CourseDetailsBean courseDetailsBean) {
        mTvCourseName.setText(courseDetailsBean.getData().getName());
        mTvSchool.setText(courseDetailsBean.getData().getOrgName());
        mTvTeacher.setText(courseDetailsBean.getData().getTeacherName());
        imageLoader.displayImage(courseDetailsBean.getData().getPicUrl(),mIvBanner, ImageHttpLoad.ImageViewPagerInit(),new AnimateFirstDisplayListener());
        mIvBanner.setBackgroundColor(getResources().getColor(R.color.color_60000000));
        tvReg.setVisibility(View.VISIBLE);
        // An empty msg is read as not registered and shows the register label. Any other msg is
        // read as registered and shows the cancel label.
        if (courseDetailsBean.getMsg().equals("")) {
            tvReg.setText(getString(R.string.tv_course_reg));
            tvReg.setBackgroundResource(R.drawable.drawable_reg);
            isReg = false;
        } else {
            tvReg.setText(getString(R.string.tv_course_cancel));
            tvReg.setBackgroundResource(R.drawable.drawable_reg_re);
            isReg = true;
        }
    }

    //加载课程详情页
    private void loaderData() {
        String url = "http://api.example/course/courseSchedule/queryCourseDetail?courseId=" + courseId + "&userId=" + SPUtils.get(this,"user_id","");
        httpUtils.setObserver(this);
        httpUtils.doGet(url, ConstUtils.COURSE_DETAILS);
    }

    //课程报名
    private void courseAdd(String courseId,String type ,String detailsId, String userId) {
        String url = "http://api.example/course/courseSchedule/save";
        httpUtils.setObserver(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("courseType", type);
        params.put("courseDetailId", detailsId);
        params.put("stuId", userId);
        // The add request uses doBodyPost, while remove uses doPost. courseType arrives as "0"
        // from add.
        httpUtils.doBodyPost(url,params, ConstUtils.COURSE_ADD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mLayout.removeView(mWebView);
            mLayout.removeAllViews();
            mLayout = null;
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        // Replies are told apart only by the schema constant passed to doGet, doPost or
        // doBodyPost.
        if (curSchema == ConstUtils.COURSE_DETAILS) {
            courseDetailsBean = new Gson().fromJson(obj.toString(), CourseDetailsBean.class);
            if (courseDetailsBean != null) {
                setData(courseDetailsBean);
            }
        } else if (curSchema == ConstUtils.COURSE_ADD) {
            try {
                // Only the "code" field is read, and 0 means success.
                int code = new JSONObject(obj.toString()).getInt("code");
                if (code == 0) {
                    tvReg.setText(getString(R.string.tv_course_cancel));
                    // Passes the course id, the first section's detail id and a type id of "0" on
                    // to the second detail screen before this one finishes.
                    Intent intent = new Intent(CourseFirstDetailsActivity.this, CourseSecondDetailsActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("courseDetailId",courseDetailsId);
                    intent.putExtra("CourseTypeId", "0");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showToast(CourseFirstDetailsActivity.this,"添加失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (curSchema == ConstUtils.COURSE_REMOVE) {
            try {
                int code = new JSONObject(obj.toString()).getInt("code");
                if (code == 0) {
                    finish();
                } else {
                    ToastUtils.showToast(this,getString(R.string.tv_error));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {

    }

    // detail id of the first section in the first chapter, or "" if there is none
    private String findCourseDetailsId(CourseDetailsBean courseDetailsBean) {
        // For courseDetail [chapter0{section [s0, s1]}], the result is s0's courseDetailId. An
        // empty chapter list or an empty first section list keeps "".
        String id = "";
        if (courseDetailsBean != null) {
            if (courseDetailsBean.getData().getCourseDetail().size() > 0) {
                    if (courseDetailsBean.getData().getCourseDetail().get(0).getSection().size() > 0) {
                        id = courseDetailsBean.getData().getCourseDetail().get(0).getSection().get(0).getCourseDetailId();
                    }
            }
        }
        return id;
    }
}
