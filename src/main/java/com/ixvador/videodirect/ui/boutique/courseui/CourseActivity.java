/*
 * Shows a paged, pull-to-refresh list of courses for one major or one search title, with a side
 * drawer of majors read from a cached file. Every fetch goes through loaderData. It sends either
 * the title as search text or majorId as parent, as isLoaderMore decides, and then replaces or
 * appends to the shared lists that back courseAdapter. page is rolled back when an append fails or
 * comes back empty. Picking a drawer entry resets paging and switches the query. initObj must run
 * before initListener, because it creates the lists and the drawer adapter that initListener uses.
 */
package com.ixvador.videodirect.ui.boutique.courseui;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.CourseListBean;
import com.ixvador.videodirect.bean.MajorBean;
import com.ixvador.videodirect.bean.TestPoi;
import com.ixvador.videodirect.ui.boutique.adapter.CourseAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.RefinedsAdapter;
import com.ixvador.videodirect.ui.home.SelectCourseActivity;
import com.ixvador.videodirect.utils.DialogUtils;
import com.ixvador.videodirect.utils.FileUtil;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvBack;
    private TextView mTvTitle;
    private PullToRefreshListView mLvCourse;
    private ListView mLvDrawer;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLayoutSearch;
    private LinearLayout mLayoutMenu;
    private RefinedsAdapter refinedAdapter;
    private CourseAdapter courseAdapter;
    private List<MajorBean.MajorDetailsBean> titles;
    private RelativeLayout mErrorLayout;
    private ImageView mIvError;
    private TextView mTvError,mTvErrorNotify;
    /**
     * 1-based page number. Pull-down resets it to 1, and pull-up increments it before the request.
     * A failed or empty append decrements it again, so the next pull-up asks for the same page:
     * page 2 loaded, pull-up sets 3, empty reply sets it back to 2.
     */
    private int page = 1;
    /**
     * Page size, sent as the "rows" parameter.
     */
    private int count =  10;
    private DialogUtils dialogUtils;
    /**
     * Backing list shared with courseAdapter. It is only changed in place with clear and addAll,
     * so the adapter keeps seeing it; assigning a new list here would leave the adapter on the old
     * one.
     */
    private List<CourseListBean.DataBean> lists;
    private HttpClientUtil httpUtils;
    /**
     * Search text used when isLoaderMore is false. It is also shown in the title bar and matched
     * against drawer names by getPoi.
     */
    String title;
    /**
     * Parent id used when isLoaderMore is true. onShow compares it with the tapped id to decide
     * whether to clear the list.
     */
    private String majorId;
    private boolean lastOperatorIsAdd = false;
    /**
     * Selects the query mode. When true, searchContent is empty and majorId is sent as parent;
     * when false, title is sent and parent is empty. It starts from the "isMore" intent extra and
     * is then set by drawer taps.
     */
    private boolean isLoaderMore = false;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_refined_item, null);
    }

    @Override
    public void init() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLvCourse = (PullToRefreshListView) findViewById(R.id.lv_course);
        mLvDrawer = (ListView) findViewById(R.id.lv_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLayoutSearch = (LinearLayout) findViewById(R.id.layout_search);
        mLayoutMenu = (LinearLayout) findViewById(R.id.layout_menu);
        mErrorLayout = (RelativeLayout) findViewById(R.id.rl_error);
        mIvError = (ImageView) findViewById(R.id.iv_error);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mTvErrorNotify = (TextView) findViewById(R.id.tv_error_notify);
        // initObj must come first, because it creates lists and refinedAdapter, which initListener
        // passes to the adapter and registers a listener on.
        initObj();
        initListener();
    }

    private void initListener() {
        courseAdapter = new CourseAdapter(CourseActivity.this, lists, R.layout.item_course);
        mLvCourse.setAdapter(courseAdapter);
        mTvError.setOnClickListener(this);
        mLayoutMenu.setOnClickListener(this);
        refinedAdapter.setOnClickListener(new RefinedsAdapter.OnClickListener() {
            @Override
            public void onShow(boolean isMore, String id,String title) {
                // The list is cleared at once only when a different id is picked, so rows from the
                // previous major are not shown while the new request runs. Reselecting the same id
                // keeps the rows until the reply replaces them. TextUtils.equals treats two nulls
                // as equal.
                if (!TextUtils.equals(majorId, id)) {
                    lists.clear();
                    courseAdapter.notifyDataSetChanged();
                }
                setPoi(title);
                CourseActivity.this.title = title;
                majorId = id;
                // A new selection always starts again from page 1 in replace mode.
                page = 1;
                isLoaderMore=isMore;
                if (isMore) {
                    loaderData(false, "", id, page, count);
                } else {
                    loaderData(false, title, "", page, count);
                }
            }
        });

        mLvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row comes from the AdapterView rather than lists.get(i), so the position is
                // resolved by the list itself. A null item is ignored.
                CourseListBean.DataBean dataBean = (CourseListBean.DataBean) adapterView.getItemAtPosition(i);
                if (dataBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId",dataBean.getCourseId());
                    bundle.putString("from","1");
                    IntentUtils.startActivityWithBean(CourseActivity.this, CourseSecondDetailsActivity.class,bundle);
                }
            }
        });

        mIvBack.setOnClickListener(this);
        mLayoutSearch.setOnClickListener(this);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        mLvCourse.setMode(PullToRefreshBase.Mode.BOTH);
        mLvCourse.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the first page with isAdd false, so the reply replaces
                // the whole list.
                page = 1;
                if (isLoaderMore) {
                    loaderData(false, "", majorId, page, count);
                } else {
                    loaderData(false, title,"", page, count);
                }

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. loaderData's callbacks undo this on a
                // network error or an empty page.
                page++;
                if (isLoaderMore) {
                    loaderData(true, "", majorId, page, count);
                } else {
                    loaderData(true, title,"", page, count);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_error:
                // Retry repeats the current query at the current page with isAdd false, so the
                // result replaces the list rather than appending.
                if (isLoaderMore) {
                    loaderData(false, "", majorId, page, count);
                } else {
                    loaderData(false, title,"", page, count);
                }
                break;
            case R.id.layout_search:
                IntentUtils.startActivity(this, SelectCourseActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_menu:
                mDrawerLayout.openDrawer(mLvDrawer);
                break;
        }
    }

    private void initObj() {
        // The intent extras "title", "id" and "isMore" pick the first query. If title is null, the
        // title bar keeps its layout text.
        title = this.getIntent().getStringExtra("title");
        majorId = this.getIntent().getStringExtra("id");
        isLoaderMore = this.getIntent().getBooleanExtra("isMore",false);
        dialogUtils = new DialogUtils(this);
        dialogUtils.getLoading();
        titles = new ArrayList<>();
        lists = new ArrayList<>();
        httpUtils = new HttpClientUtil(this);
        refinedAdapter = new RefinedsAdapter(this, titles);
        mLvDrawer.setAdapter(refinedAdapter);
        if (title != null) {
            mTvTitle.setText(title);
        }
        if (isLoaderMore) {
            loaderData(false, "", majorId, page, count);
        } else {
            loaderData(false, title,"", page, count);
        }
        // The drawer is filled from the cache after the first request has been sent, and the entry
        // that matches title is then highlighted.
        initData();
    }

    //load course data
    private void loaderData(final boolean isAdd, String search ,String parent, int pag, int count) {
        // Error views are hidden before every request, so the list is visible while it loads.
        lastOperatorIsAdd = isAdd;
        initStatus(0);
        String url = "http://api.example/course/topCourseRecommended";
        httpUtils.setObserver(new ProtocalEngineObserver() {
            @Override
            public void OnProtocalFinished(Object obj, int curSchema) {
                // A code of 0 means success. Any other code shows the error state through
                // initStatus(1). A success with null data changes nothing except ending the
                // refresh.
                CourseListBean bean = new Gson().fromJson(obj.toString(), CourseListBean.class);
                if (bean.getCode() == 0) {
                    if (bean.getData() != null) {
                        List<CourseListBean.DataBean> tempLists = bean.getData();
                        // Append mode: an empty page shows a toast and steps page back, and
                        // existing rows are kept. A non-empty page is appended.
                        if (isAdd) {
                            if (tempLists.size() == 0) {
                                ToastUtils.showToast(CourseActivity.this, "没有数据了");
                                page--;
                            } else {
                                lists.addAll(tempLists);
                                courseAdapter.notifyDataSetChanged();
                            }
                            mLvCourse.onRefreshComplete();

                        } else {
                            // Replace mode: a non-empty page replaces the list. An empty one
                            // clears it and shows the empty state.
                            if (tempLists.size() != 0) {
                                lists.clear();
                                lists.addAll(tempLists);
                                courseAdapter.notifyDataSetChanged();
                            } else {
                                lists.clear();
                                courseAdapter.notifyDataSetChanged();
                                initStatus(1);
                                // This has to follow initStatus(1), which sets the generic error
                                // text first; in the other order the data-empty message would be
                                // overwritten.
                                mTvErrorNotify.setText(getString(R.string.tv_data_empty));
                            }
                            mLvCourse.onRefreshComplete();
                        }
                    }
                } else {
                    initStatus(1);
                }
                mLvCourse.onRefreshComplete();
            }

            @Override
            public void OnProtocalError(int errorCode, int curSchema) {
                // On a network error, append mode keeps the rows, undoes the page increment and
                // shows a toast. Replace mode switches to the no-network layout, whose tv_error
                // view retries.
                if (isAdd) {
                    page--;
                    ToastUtils.showToast(CourseActivity.this, getString(R.string.tv_net_error));
                } else {
                    initStatus(2);
                }
                mLvCourse.onRefreshComplete();
            }
        });
        // All values are sent as strings. userId falls back to "" when no user id is stored.
        HashMap<String,Object> params = new HashMap<>();
        params.put("searchContent", search);
        params.put("page", String.valueOf(pag));
        params.put("rows", String.valueOf(count));
        params.put("parent", parent);
        params.put("userId", SPUtils.get(this, "user_id", "").toString());
        // The anonymous observer ignores the schema argument, so the 2000 passed here is not
        // checked in the callbacks.
        httpUtils.doPost(url,params,2000);
    }

    private void initData() {
        // Reads the cached major list JSON under the key "fileCache". If it is null or empty, the
        // drawer stays empty.
        String result = FileUtil.getValueFromKey(this, "fileCache");
        if (result != null && !"".equals(result)) {
            MajorBean bean = new Gson().fromJson(result, MajorBean.class);
            if (bean.getData() != null && bean.getData().size() > 0) {
                titles.addAll(bean.getData());
                setPoi(title);
            }
        }
    }

    /**
     * Shows the name, closes the drawer, and marks and scrolls to the matching drawer row.
     */
    private void setPoi(String majorName) {
        mTvTitle.setText(majorName);
        mDrawerLayout.closeDrawer(mLvDrawer);
        TestPoi poi  = getPoi(majorName);
        if (poi != null) {
            updateItem(poi);
            mLvDrawer.setSelection(poi.getPoi());
        }
    }

    /**
     * Scans titles in order. A top-level name match sets flag 1 and that index. Otherwise each
     * major's secondList is checked, and a child match sets flag 2, the parent index as poi and
     * the child index as childId. For titles [A{x,y}, B] and the name "y", the result is flag 2,
     * poi 0, childId 1. With no match, a fresh TestPoi is returned, never null.
     */
    private TestPoi getPoi(String majorName) {
        TestPoi poi = new TestPoi();
        for (int i = 0;i < titles.size();i++) {
            MajorBean.MajorDetailsBean bean = titles.get(i);
            if (bean.getName().equals(majorName)) {
                poi.setFlag(1);
                poi.setPoi(i);
                break;
            } else {
               for (int j = 0;j < bean.getSecondList().size();j++) {
                     if (bean.getSecondList().get(j).getName().equals(majorName)) {
                         poi.setFlag(2);
                         poi.setPoi(i);
                         poi.setChildId(j);
                         break;
                     }
               }
            }
        }
        return poi;
    }

    private void updateItem(TestPoi poi) {
        if (poi != null) {
            refinedAdapter.setPoi(poi);
        }
    }

    //show or hide error layout
    private void initStatus(int flag) {
        // Flag 0 shows the list. Flag 1 shows the empty-content image with the generic error text.
        // Flag 2 shows the no-network image and text. Any other value changes nothing.
        if (flag == 0) {
            mErrorLayout.setVisibility(View.GONE);
            mLvCourse.setVisibility(View.VISIBLE);
            mTvError.setVisibility(View.GONE);
            mTvErrorNotify.setVisibility(View.GONE);
            mIvError.setVisibility(View.GONE);
        } else if (flag == 1) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mLvCourse.setVisibility(View.GONE);
            mTvError.setVisibility(View.VISIBLE);
            mTvErrorNotify.setVisibility(View.VISIBLE);
            mIvError.setVisibility(View.VISIBLE);
            mIvError.setImageResource(R.mipmap.zanwuneirong);
            mTvErrorNotify.setText(getString(R.string.tv_error));
        } else if (flag == 2) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mLvCourse.setVisibility(View.GONE);
            mTvError.setVisibility(View.VISIBLE);
            mTvErrorNotify.setVisibility(View.VISIBLE);
            mIvError.setVisibility(View.VISIBLE);
            mIvError.setImageResource(R.mipmap.wuwangluo);
            mTvErrorNotify.setText(getString(R.string.tv_net_error));
        }
    }
}
