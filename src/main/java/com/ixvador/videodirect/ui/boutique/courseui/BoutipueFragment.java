/*
 * Shows the list of majors fetched from the server in a pull-to-refresh list, with an error panel
 * that replaces the list when the request fails or returns nothing. onCreateView first wires the
 * views, then creates the HTTP client, the shared data list and the dialogs, then binds the
 * adapter to that list, and only then starts the first load, because each step uses objects made
 * by the one before it. loaderData resets the panel and fetches. On success it refills the same
 * list the adapter holds and caches the raw reply. Items open CourseActivity, search opens
 * SelectCourseActivity, and the error text retries.
 */
package com.ixvador.videodirect.ui.boutique.courseui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.bean.MajorBean;
import com.ixvador.videodirect.ui.BaseFragment;
import com.ixvador.videodirect.ui.boutique.adapter.RefinedsAdapter;
import com.ixvador.videodirect.ui.home.SelectCourseActivity;
import com.ixvador.videodirect.utils.DialogUtils;
import com.ixvador.videodirect.utils.FileUtil;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.List;

public class BoutipueFragment extends BaseFragment {
    private RelativeLayout mErrorLayout;
    private ImageView mIvError;
    private TextView mTvError;
    private TextView mTvErrorNotify;
    private ListView mExpandLv;
    /**
     * Owned here and shared by reference with RefinedsAdapter; it must be refilled in place rather
     * than reassigned, or the adapter keeps showing the old list.
     */
    private List<MajorBean.MajorDetailsBean> datas;
    private RefinedsAdapter refinedAdapter;
    private LinearLayout mLayoutSearch;

    private HttpClientUtil httpClientUtil;

    private DialogUtils dialogUtils;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set on every scroll to one past the last visible position, e.g. first 3 with 5 visible gives
     * 8; totalItem holds the list's item count.
     */
    private int lastItem;
    private int totalItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_refined, null);
        initUI(view);
        initObj();
        initListener();
        loaderData(false);
        return view;
    }

    private void initListener() {
        // The adapter receives datas, so initObj must run before this or the adapter would get
        // null.
        refinedAdapter = new RefinedsAdapter(getActivity(), datas);
        mExpandLv.setAdapter(refinedAdapter);
        refinedAdapter.setOnClickListener(new RefinedsAdapter.OnClickListener() {

            @Override
            public void onShow(boolean isExpand, String id, String title) {
                Intent intent = new Intent(getActivity(), CourseActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                // onShow passes the row's id, title and expanded state; CourseActivity receives
                // them as the extras id, title and isMore.
                if (isExpand) {
                    intent.putExtra("isMore", true);
                } else {
                    intent.putExtra("isMore", false);
                }
                IntentUtils.startIntentActivity(getActivity(), intent);
            }

        });

        mLayoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(getActivity(), SelectCourseActivity.class);
            }
        });

        mTvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loaderData(false);
            }
        });

    }

    private void initObj() {
        httpClientUtil = new HttpClientUtil(getActivity());
        datas = new ArrayList<>();
        dialogUtils = new DialogUtils(getActivity());
        dialogUtils.getLoading();
    }

    private void initUI(View view) {

        mExpandLv = (ListView) view.findViewById(R.id.lv_refined);

        mLayoutSearch = (LinearLayout) view.findViewById(R.id.layout_search);

        mErrorLayout = (RelativeLayout) view.findViewById(R.id.rl_error);
        mIvError = (ImageView) view.findViewById(R.id.iv_error);
        mTvError = (TextView) view.findViewById(R.id.tv_error);
        mTvErrorNotify = (TextView) view.findViewById(R.id.tv_error_notify);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                Log.e("tag_onrefresh","onRefresh");
                loaderData(true);
            }
        });
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_34a446,R.color.white,R.color.login_btn,R.color.color_44DB5E);
        // Pull-to-refresh is only enabled while the list is scrolled to the very top
        mExpandLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Refresh is enabled only when row 0 is first and its top edge sits at 0, so a
                // downward drag scrolls the list instead of refreshing; e.g. row 0 visible but
                // shifted to top -12 keeps refresh off.
                if(mExpandLv != null && mExpandLv.getChildCount() > 0){
                    boolean firstItemVisible = mExpandLv.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = mExpandLv.getChildAt(0).getTop() == 0;
                    boolean enable = false;
                    if(firstItemVisible && topOfFirstItemVisible){
                        enable = true;
                    }
                    if(enable){
                        swipeRefreshLayout.setEnabled(true);
                    }else{
                        swipeRefreshLayout.setEnabled(false);
                    }
                }else if(mExpandLv != null && mExpandLv.getChildCount() == 0){
                    swipeRefreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visibleCount, int totalItemCount) {
                lastItem = first + visibleCount;
                totalItem = totalItemCount;
            }
        });
    }

    private void loaderData(final boolean isRefresh) {
        // A pull-to-refresh already shows its own spinner, so the blocking dialog is used only for
        // the first load and for retries.
        if (!isRefresh) {
            dialogUtils.getRoundDialog().show();
        }
        String url = "http://studyapi.example/course/major/majorList";
        // Resets to the normal state before each request, so an earlier error panel is hidden
        // while loading.
        initStatus(0);
        // A new observer is set on each call so its callbacks use this call's isRefresh flag;
        // curSchema is not checked.
        httpClientUtil.setObserver(new ProtocalEngineObserver(){
            @Override
            public void OnProtocalFinished(Object result, int curSchema) {
                MajorBean majorbean = new Gson().fromJson(result.toString(), MajorBean.class);
                // Code 0 with at least one item replaces the rows in place and caches the raw JSON
                // under fileCache. Code 0 with no items shows the empty panel, and any other code
                // shows the error panel.
                if(majorbean.getCode() == 0){
                    if(majorbean.getData() != null && majorbean.getData().size() > 0){
                        datas.clear();
                        datas.addAll(majorbean.getData());
                        refinedAdapter.notifyDataSetChanged();
                        FileUtil.setCacheForValue(getActivity(),"fileCache",result.toString());
                    }else{
                        initStatus(1);
                        // initStatus(1) sets the generic error text only while the fragment is
                        // attached; this line then replaces it with the empty-data text.
                        mTvErrorNotify.setText(getString(R.string.tv_data_empty));
                    }
                }else{
                    initStatus(1);
                }

                if(!isRefresh){
                    dialogUtils.getRoundDialog().cancel();
                }else {
                    if(swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void OnProtocalError(int errorCode, int curSchema) {
                if(!isRefresh) {
                    dialogUtils.getRoundDialog().cancel();
                }
                // A failure shows the no-network panel, and the refresh spinner is stopped whether
                // or not one was showing.
                initStatus(2);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // 2000 is passed as the schema tag, which the observer above does not check.
        httpClientUtil.doGet(url,2000);
    }


    /**
     * 0: normal, 1: no data, 2: network failure
     */
    private void initStatus(int errorCode) {
        // Codes 1 and 2 differ only in icon and message; any other value changes nothing.
        if (errorCode == 0) {
            mErrorLayout.setVisibility(View.GONE);
            mExpandLv.setVisibility(View.VISIBLE);
            mTvError.setVisibility(View.GONE);
            mTvErrorNotify.setVisibility(View.GONE);
            mIvError.setVisibility(View.GONE);
        } else if (errorCode == 1) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mExpandLv.setVisibility(View.GONE);
            mTvError.setVisibility(View.VISIBLE);
            mTvErrorNotify.setVisibility(View.VISIBLE);
            mIvError.setVisibility(View.VISIBLE);
            mIvError.setImageResource(R.mipmap.zanwuneirong);
            // getString needs an attached fragment, so the message is set only when isAdded; the
            // icon and visibility change either way.
            if(isAdded()){
                mTvErrorNotify.setText(getString(R.string.tv_error));
            }

        } else if (errorCode == 2) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mExpandLv.setVisibility(View.GONE);
            mTvError.setVisibility(View.VISIBLE);
            mTvErrorNotify.setVisibility(View.VISIBLE);
            mIvError.setVisibility(View.VISIBLE);
            mIvError.setImageResource(R.mipmap.wuwangluo);
            if(isAdded()) {
                mTvErrorNotify.setText(getString(R.string.tv_net_error));
            }

        }

    }
}
