/*
 * Shows the paged list of all live videos, loading ten rows per page on start, on pull-down (back
 * to page 1) and on pull-up (the next page). The list request and the watch-count request share
 * one HttpClientUtil with this activity as observer, and OnProtocalFinished tells them apart by
 * curSchema. Tapping a row first sends the watch-count update for that video. Only a success reply
 * then opens the phone live screen or the regular live screen, using the row index kept in
 * livePos. The row list, the adapter and page are shared between the refresh callbacks and the
 * response handlers.
 */
package com.ixvador.videodirect.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.PublicEntity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.media.LiveVideoActivity;
import com.ixvador.videodirect.media.PhoneLiveVideoActivity;
import com.ixvador.videodirect.ui.my.adapter.MyLiveAdapter;
import com.ixvador.videodirect.ui.my.bean.AllLiveList;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.List;

public class AllLiveListActivity extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver {
    /**
     * Created when page 1 is answered; later pages reuse it, so a later-page response relies on an
     * earlier page-1 response having built it.
     */
    private MyLiveAdapter myListAdapter;
    /**
     * Rows shown so far, in load order: replaced on page 1, appended to on later pages, and
     * indexed by row position on click.
     */
    private List<AllLiveList> allBeanLive = new ArrayList<>();
    private   HttpClientUtil engine;
    /**
     * Row index as a decimal string, written at click time and parsed again when the watch-count
     * reply arrives.
     */
    private  String livePos;
    private TextView tvNetError;
    /**
     * In this class rl_error is only ever hidden, while rl_not_data is shown when page 1 brings no
     * rows or a failed code.
     */
    private RelativeLayout rlError,rlNotData;
    private ImageView imgBack;
    private PullToRefreshListView allLiveListView;
    /**
     * page is 1-based and goes back to 1 on pull-down; a failed first page may leave it at 0. rows is
     * the page size sent with every list request.
     */
    private int page, rows ;
    @Override
    public View getContentView() {
        // init looks up its views by id after this layout is in place, so the ids it uses must
        // exist in activity_allive_list.
        return View.inflate(this, R.layout.activity_allive_list, null);
    }

    @Override
    public void init() {
        // One engine serves every request; each request sets this activity as observer again
        // before it is sent.
        engine = new HttpClientUtil(this);
        page=1;
        // With ten rows per page, the first request asks for pageNum=1&rows=10, and after two
        // pull-ups the next one asks for pageNum=3&rows=10.
        rows=10;
        allLiveListView = (PullToRefreshListView) findViewById(R.id.grid_all_live_list);
        TextView tvTitle = (TextView) findViewById(R.id.tv_public_title);
        imgBack = (ImageView) findViewById(R.id.iv_public_back);
        tvNetError = (TextView) findViewById(R.id.tv_error);

        imgBack.setOnClickListener(this);
        tvNetError.setOnClickListener(this);
        rlError = (RelativeLayout) findViewById(R.id.rl_error);

        tvTitle.setText("全部直播");
        rlNotData= (RelativeLayout) findViewById(R.id.rl_not_data);
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks, which drive the
        // reload-from-start and next-page paths.
        allLiveListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the header with the current date and time, abbreviated, before page 1 is
                // requested again.
                String label = DateUtils.formatDateTime(AllLiveListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                page = 1;
                getAllLiveList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the request so that the response handler sees the page the
                // reply belongs to.
                ++page;
                getAllLiveList();
            }
        });

        allLiveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //开始直播
                livePos=""+id;
                // MyLiveAdapter.getItemId returns the row position, so id serves as the index into
                // allBeanLive. It is kept in livePos so the 3012 response opens the same entry.
                setWatchCount(allBeanLive.get(Integer.parseInt(livePos)).getDirectVideoId());

            }
        });
        // The first load runs after the views and listeners are wired, because the response
        // handler writes to them.
        getAllLiveList();
    }

    @Override
    public void onClick(View v) {
        // tv_error repeats the list request with page as it stands, and the back arrow closes the
        // activity.
        switch (v.getId()) {
            case R.id.tv_error:
                getAllLiveList();
                break;
            case R.id.iv_public_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getAllLiveList() {
        String url = "http://studyapi.example/app/directVideo/list";
        engine.setObserver(this);
        // For example, page 2 gives "...list?pageNum=2&rows=10".
        url += "?pageNum=" + page + "&rows=" + rows;
        engine.doGet(url, ConstUtils.ALL_LIVE_LIST);
    }

    /**
     * 在进入直播或回放页面时，调用此方法
     *
     * @param id
     */
    private void setWatchCount(String id) {
        String url = "http://studyapi.example/app/directVideo/updateWatchCount";
        engine.setObserver(this);
        // The video id goes into the query unchanged; the reply to this request is what opens the
        // live screen.
        url += "?directVideoId=" + id;
        engine.doGet(url, ConstUtils.UPDATE_WATCH_COUNT);
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {

        if (curSchema == ConstUtils.ALL_LIVE_LIST) {//所有直播列表
            // Parses the body as a PublicListEntity of AllLiveList; only code 0 counts as success.
            PublicListEntity<AllLiveList> allLiveData =new Gson().fromJson(
                    obj.toString(), new TypeToken<PublicListEntity<AllLiveList>>() {}.getType());
            if (allLiveData != null && allLiveData.getCode() == 0) {

                if (page == 1) {
                    // A fresh list and adapter for page 1 drop every earlier row, so a pull-down
                    // shows only the new page.
                    allBeanLive = new ArrayList<>();
                    allBeanLive.addAll(allLiveData.getData());
                    myListAdapter = new MyLiveAdapter(this, allBeanLive);
                    allLiveListView.setAdapter(myListAdapter);
                } else {
                    allBeanLive.addAll(allLiveData.getData());
                    // The adapter reads its public list field, so that field is pointed at the
                    // grown list before the redraw.
                    myListAdapter.allLiveList = allBeanLive;
                    myListAdapter.notifyDataSetChanged();
                }
                // Any rows bring the list back into view. An empty later page changes no
                // visibility, while an empty page 1 shows the no-data view.
                if (allLiveData.getData().size()>0) {
                    rlNotData.setVisibility(View.GONE);
                    allLiveListView.setVisibility(View.VISIBLE);
                    rlError.setVisibility(View.GONE);
                }else {
                    if (page == 1) {
                        rlNotData.setVisibility(View.VISIBLE);
                        allLiveListView.setVisibility(View.GONE);
                        rlError.setVisibility(View.GONE);
                    }
                }
            } else {
                // A null or non-zero response on a later page leaves the shown rows as they are and
                // steps the page back, so the next pull-up asks for that page again.
                if (page == 1) {
                    allBeanLive = new ArrayList<>();
                    myListAdapter = new MyLiveAdapter(this, allBeanLive);
                    allLiveListView.setAdapter(myListAdapter);
                    rlNotData.setVisibility(View.VISIBLE);
                    allLiveListView.setVisibility(View.GONE);
                    rlError.setVisibility(View.GONE);
                } else {
                    page--;
                }
            }
            // Ends the pull indicator on every list reply, success or not, so the header or footer
            // does not keep spinning.
            allLiveListView.onRefreshComplete();
            myListAdapter.notifyDataSetChanged();
        } else if (curSchema == ConstUtils.UPDATE_WATCH_COUNT) {
            // Parsed with the raw PublicEntity class; only the code and the message are read.
            PublicEntity<String> pubStr= new Gson().fromJson(obj.toString(), PublicEntity.class);
            // On success it opens the screen for the tapped row. A failed code shows the server
            // message, and a reply that parses to null does nothing.
            if (pubStr != null && pubStr.getCode() == 0) {
                Bundle bundle=new Bundle();
                // livePos is the index stored at click time, read against the current
                // allBeanLive.
                AllLiveList allLiveList = allBeanLive.get(Integer.parseInt(livePos));
                bundle.putString("directVideoId",allLiveList.getDirectVideoId());
                bundle.putString("coId", allLiveList.getCoId());
                // The extras carry the video id, course id, row index, status, cover url, video
                // type and join count; videoInt is always 1 from this screen.
                bundle.putInt("videoInt",1);
                bundle.putInt("poi",Integer.parseInt(livePos));
                bundle.putInt("status",allLiveList.getDirectVideoStatus());
                bundle.putString("picUrl",allLiveList.getPicUrl());
                bundle.putString("videoType",allLiveList.getType());//1是手机直播
                bundle.putInt("joinCount",allLiveList.getJoinCount());
                //0老师直播中 1未开始2落幕
                if(allLiveList.getType().equals("1")){
                    // Type "1" starts PhoneLiveVideoActivity directly, and any other type goes to
                    // LiveVideoActivity through IntentUtils with the same bundle.
                    Intent intent=new Intent(this, PhoneLiveVideoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    IntentUtils.startActivityWithBean(this, LiveVideoActivity.class,bundle);
                }
            } else if (pubStr != null)
                ToastUtils.showToast(this, pubStr.getMsg());
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        // Stops the pull indicator first so that a failed request does not leave it spinning.
        allLiveListView.onRefreshComplete();
        // Errors from both requests are shown alike. A toast appears only when the returned text
        // is non-empty.
        String errorStr = HttpError.getErrorList(this, errorCode,allLiveListView);
        if (!errorStr.equals("")) {
            ToastUtils.showToast(this, errorStr);
        }
        // A failed list request steps the page back while the list stays shown, so the next pull-up
        // asks for the failed page again. Behind rl_error, tv_error asks for the page as it stands.
        if (curSchema == ConstUtils.ALL_LIVE_LIST && allLiveListView.getVisibility() == View.VISIBLE) {
            page--;
        }
    }


    @Override
    protected void onStop() {
        // Only calls the base class; no request is cancelled here.
        super.onStop();
    }
}
