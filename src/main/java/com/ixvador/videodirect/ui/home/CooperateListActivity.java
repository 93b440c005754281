/*
 * Lists partner schools in a paged pull-to-refresh grid, under a header with the school and course
 * totals. init finds the views, then initData sets the adapter and listeners and requests the
 * totals. The first page of schools is requested only after the totals succeed. The shared page
 * counter is reset to 1 by pull-down or retry and advanced by pull-up, and it is rolled back when
 * a later page fails. Page 1 replaces the list while later pages append to it, and tapping a
 * school with a non-empty URL opens AboutActivity with that URL and the school's name.
 */
package com.ixvador.videodirect.ui.home;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.PublicEntity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.ui.home.adapter.CooperateAdapter;
import com.ixvador.videodirect.ui.home.bean.SchoolCountEntity;
import com.ixvador.videodirect.ui.home.bean.SchoolImgEntity;
import com.ixvador.videodirect.ui.my.AboutActivity;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作学校列表
 */
public class CooperateListActivity extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver {

    private PullToRefreshGridView gridView;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvCooperateSchool;
    private CooperateAdapter cooperAdapter;
    private List<SchoolImgEntity> listImg;
    private RelativeLayout rlError, rlNotData;
    private TextView tvNetError;
    private HttpClientUtil engine;
    /**
     * One-based number of the page requested next, or last requested; it is sent as the "page"
     * query parameter.
     */
    private int page = 1;
    /**
     * Page size sent as "rows"; each request asks for up to 15 schools.
     */
    private int row = 15;
    private PublicEntity<SchoolCountEntity> pubCount;
    private TextView tvCooperate;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_cooperate_list, null);
    }

    @Override
    public void init() {
        engine = new HttpClientUtil(this);
        initView();
        initData();
    }

    private void initView() {
        gridView = (PullToRefreshGridView) findViewById(R.id.grid_cooperate_list);
        tvTitle = (TextView) findViewById(R.id.tv_public_title);
        tvCooperateSchool = (TextView) findViewById(R.id.tv_cooperate_school);
        tvCooperate = (TextView) findViewById(R.id.tv_cooperate_school2);
        imgBack = (ImageView) findViewById(R.id.iv_public_back);
        imgBack.setOnClickListener(CooperateListActivity.this);
        rlError = (RelativeLayout) findViewById(R.id.rl_error);
        rlNotData = (RelativeLayout) findViewById(R.id.rl_not_data);
        tvNetError = (TextView) findViewById(R.id.tv_error);
        tvNetError.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void initData() {
        listImg = new ArrayList<>();
        cooperAdapter = new CooperateAdapter(this, listImg);
        gridView.setAdapter(cooperAdapter);
        tvTitle.setText("合作学校");
        //下拉刷新
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The current time, formatted as an abbreviated date and time, becomes the
                // last-updated label of the pull header.
                String label = DateUtils.formatDateTime(CooperateListActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull-down always reloads from page 1, which replaces the whole list when it
                // succeeds.
                page = 1;
                ImgCooperate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is advanced before the request, and the failure paths roll it back so
                // the same page is asked for again.
                page += 1;
                ImgCooperate();
            }

        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id is converted to an int through its decimal text and used as the
                // index into listImg.
                int i=Integer.parseInt(""+id);
                // Schools with an empty URL are not opened.
                if (!listImg.get(i).getSchoolUrl().isEmpty()){
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_url", listImg.get(i).getSchoolUrl());
                    bundle.putString("bundle_title", listImg.get(i).getName());
                    IntentUtils.startActivityWithBean(CooperateListActivity.this, AboutActivity.class, bundle);
                }
            }
        });
        // Only the totals are requested here; the school list follows from their success branch.
        getCooperateCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_error:
                // Retry from the error view reloads from the first page.
                page = 1;
                ImgCooperate();
                break;
            case R.id.iv_public_back:
                finish();
                break;
        }
    }

    /*
     *合作学校图片获取
     */
    private void ImgCooperate() {
        // With page 2 this builds ".../partnerList?page=2&rows=15".
        String url = "http://studyapi.example/course/school/partnerList?page=" + page + "&rows=" + row;
        engine.setObserver(this);
        engine.doGet(url, ConstUtils.GET_SCHOOL_LIST);
    }

    /**
     * 获取合作学校及课程总数的数据
     */
    private void getCooperateCount() {
        String url = "http://studyapi.example/course/school/schoolCourseTotal";
        engine.setObserver(this);
        engine.doGet(url, ConstUtils.GET_SCHOOL_COUNT);
    }

    @Override
    public void OnProtocalFinished(Object obj, int schemaId) {

        if (schemaId == ConstUtils.GET_SCHOOL_LIST) {
            Gson gson = new Gson();
            PublicListEntity<SchoolImgEntity> pubStr = gson.fromJson(obj.toString(),
                    new TypeToken<PublicListEntity<SchoolImgEntity>>() {
                    }.getType());
            // A code of 0 means success; a non-null envelope with any other code goes to the
            // message toast below.
            if (pubStr != null && pubStr.getCode() == 0) {
                if (page == 1) {
                    // An empty first page shows the no-data view and hides both the grid and the
                    // error view.
                    if (pubStr.getData().size() == 0) {
                        rlNotData.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        rlError.setVisibility(View.GONE);
                    } else {
                        listImg.clear();
                        listImg.addAll(pubStr.getData());
                        cooperAdapter.notifyDataSetChanged();
                        rlNotData.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        rlError.setVisibility(View.GONE);
                    }
                } else {
                    // Later pages are appended as they come; an empty later page leaves the list
                    // unchanged.
                    listImg.addAll(pubStr.getData());
                    cooperAdapter.notifyDataSetChanged();
                }
            } else if (pubStr != null) {
                // The server message is shown and the page is rolled back, so the next pull-up
                // asks for the same page again.
                ToastUtils.showToast(this, pubStr.getMsg());
                if (page > 1) {
                    page -= 1;
                }
            }
            // The refresh indicator is ended whatever the code.
            gridView.onRefreshComplete();

        } else if (schemaId == ConstUtils.GET_SCHOOL_COUNT) {
            Gson gson = new Gson();
            pubCount = gson.fromJson(obj.toString(),
                    new TypeToken<PublicEntity<SchoolCountEntity>>() {
                    }.getType());
            // On success both totals are put into HTML strings that show the numbers in green at a
            // larger size.
            if (pubCount != null && pubCount.getCode() == 0) {
                String strHtmlCooperate = "已有<font color='#34A446'><big>" +
                        pubCount.getData().getSchoolTotal() + "</big></font>所学校";

                String strHtml = "在星河学堂平台发布了<font color='#34A446'><big><big>" +
                        pubCount.getData().getCourseTotal() + "</big></big></font>门课程";

                // Html.fromHtml turns the font and big tags into styled text for the two header
                // views.
                tvCooperateSchool.setText(Html.fromHtml(strHtmlCooperate));
                tvCooperate.setText(Html.fromHtml(strHtml));
                //合作学校
                ImgCooperate();
            } else if (pubCount != null) {
                // A failed totals response shows its message, and the school list is not
                // requested.
                ToastUtils.showToast(this, pubCount.getMsg());
            }

        }
    }

    @Override
    public void OnProtocalError(int errorCode, int schemaId) {
        // Any request error ends the refresh indicator and rolls back a page above 1, so page
        // never drops below 1.
        gridView.onRefreshComplete();
        if (page > 1) {
            page -= 1;
        }
        // An empty string from HttpError.getErrorList means no toast is shown.
        String errorStr = HttpError.getErrorList(this, errorCode, gridView);
        if (!errorStr.equals("")) {
            ToastUtils.showToast(CooperateListActivity.this, errorStr);
        }
    }
}
