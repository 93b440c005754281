/*
 * Message-centre screen: it loads the current user's messages page by page into a pull-to-refresh
 * list, shows a read-all button while the server reports unread messages, and lets the user mark
 * one message read by tapping it or delete one by long-pressing and confirming. Every request goes
 * through a single HttpClientUtil with this activity as observer and is tagged with a ConstUtils
 * schema, and OnProtocalFinished dispatches each response on that schema. The handlers share page,
 * listMsg and the remembered ids, which tie each asynchronous response back to the row it
 * concerns. onResume resets to the first page and reloads both the list and the unread count.
 */
package com.ixvador.videodirect.ui.newscenter.newsui;

import android.os.Bundle;
import android.util.Log;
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
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.PublicEntity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.ui.boutique.courseui.QuestionDetailsActivity;
import com.ixvador.videodirect.ui.lineTask.activity.CurrentTask;
import com.ixvador.videodirect.ui.lineTask.activity.HistoryTask;
import com.ixvador.videodirect.ui.my.bean.RedNotEntity;
import com.ixvador.videodirect.ui.newscenter.adapter.MsgCenterAdapter;
import com.ixvador.videodirect.ui.newscenter.bean.MsgCenter;
import com.ixvador.videodirect.ui.newscenter.bean.MsgCenterBean;
import com.ixvador.videodirect.ui.set.SetDialogFragment;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心界面
 */

public class CenterActivity extends BaseActivity implements ProtocalEngineObserver, SetDialogFragment.OnSureOrCancelListener{

    private ImageView mIvBack, mIvNoData;
    private PullToRefreshListView mLvQuestion;
    private TextView mTvTitle, tvNoData;
    private TextView tvReading;

    /**
     * The item most recently tapped or long-pressed; the read-update handler reads its type to
     * choose where to navigate, so it must still refer to the tapped item when that response
     * arrives.
     */
    private MsgCenterBean msgCenterBean;
    private List<MsgCenter.MsgCenterData> msgCenterData = new ArrayList<>();
    /**
     * After the first page this is the same list object the adapter displays, so appending or
     * removing here and then calling notifyDataSetChanged refreshes the rows.
     */
    private List<MsgCenterBean> listMsg;

    private MsgCenterAdapter msgCenterAdapter;   //适配器

    private SetDialogFragment outDialog;

    /**
     * Sent as the offset parameter as-is, one step per pull-up: with rows 10 and page 2 the query
     * carries limit=10&offset=2.
     */
    private int page = 0;
    private int rows = 10;
    private RelativeLayout rlError, rlNotData;
    //声明一个请求工具类
    private HttpClientUtil engine;
    /**
     * Saved when a dialog opens or an item is tapped, so the later response can find its row by id
     * instead of by a position that may have changed.
     */
    private String delMessageId, updateMessageId;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_center, null);
    }

    public void onFinished() {
        finish();
    }

    /**
     * initUI has to run first, because initObj and initListener use the views it looks up.
     */
    @Override
    public void init() {
        initUI();
        initObj();
        initListener();
    }

    private void initUI() {
        mTvTitle = (TextView) findViewById(R.id.tv_public_title);
        mIvBack = (ImageView) findViewById(R.id.iv_public_back);
        tvReading = (TextView) findViewById(R.id.tv_reading);
        mLvQuestion = (PullToRefreshListView) findViewById(R.id.pull_info);

        rlError = (RelativeLayout) findViewById(R.id.rl_error);
        rlNotData = (RelativeLayout) findViewById(R.id.rl_not_data);
        mIvNoData = (ImageView) findViewById(R.id.iv_not_data);
        tvNoData = (TextView) findViewById(R.id.tv_not_notify);
    }

    private void initObj() {

        mTvTitle.setText(getString(R.string.tv_news));

        // A single engine serves every request; each request method sets this activity as observer
        // again before sending.
        engine = new HttpClientUtil(this);

        // The "sure" button is labelled cancel and the "cancel" button is labelled confirm, so
        // deletion happens in onCancel. The title asks whether to delete this message.
        outDialog = new SetDialogFragment();
        Bundle bundleOut = new Bundle();
        bundleOut.putString("title", "是否删除这条消息？");
        bundleOut.putString("sure", "取消");
        bundleOut.putString("cancel", "确定");
        // This id comes back to onSure and onCancel, which ignore it.
        bundleOut.putString("id", "1");
        outDialog.setArguments(bundleOut);
        outDialog.setOnSureOrCancelListener(this);

        listMsg = new ArrayList<>();

        /*
         * 点击事件
         * */
        mLvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                msgCenterBean = (MsgCenterBean) parent.getItemAtPosition(position);

                // The id is kept separately because the UPDATE_READ handler looks the row up by id
                // after the reply arrives.
                updateMessageId = msgCenterBean.getMessageId();
                updateReadData(msgCenterBean.getMessageId());
            }
        });

        mLvQuestion.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the first page, which replaces the list and the adapter,
                // and refreshes the unread count.
                page = 0;
                getNotReadNum();
                getRedDot();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; the handlers step page back if that page comes
                // back empty or fails.
                page++;
                getNotReadNum();
                getRedDot();
            }
        });

        // The long-click listener is attached to the inner ListView that the pull-to-refresh
        // wrapper exposes.
        mLvQuestion.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                msgCenterBean = (MsgCenterBean) parent.getItemAtPosition(position);
                delMessageId = msgCenterBean.getMessageId();

                // Prevents showing the same fragment instance again while it is still attached,
                // for example after two quick long presses.
                if (!outDialog.isAdded() && !outDialog.isVisible() && !outDialog.isRemoving()) {
                    outDialog.show(getSupportFragmentManager(), "VideoAcitvity");
                }

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        tvReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAllReadData();
            }
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //获取数据
    private void getNotReadNum(){

        String uid = HuatecApplication.getInstance().getUserInfo().getUser_id();
        String url = "http://api.learning.example/message/list";

        engine.setObserver(this);
        // With user id u1 and page 0 this gives ?receiveId=u1&limit=10&offset=0.
        url += "?receiveId="+uid +"&limit="+rows+"&offset="+page;
        engine.doGet(url, ConstUtils.NOT_READ_NUM);
    }

    private void delMessageData(String messageId){

        HuatecApplication.getInstance().getUserInfo().getUser_id();
        String url = "http://api.learning.example/message/remove";

        engine.setObserver(this);
        url += "?messageId="+messageId;
        engine.doGet(url, ConstUtils.DELETE_MESSAGE);
    }

    //阅读全部
    private void updateAllReadData(){

        String uid = HuatecApplication.getInstance().getUserInfo().getUser_id();
        String url = "http://api.learning.example/message/signIsRead";

        engine.setObserver(this);
        url += "?receiveId="+uid;
        engine.doGet(url, ConstUtils.UPDATE_READ_ALL);
    }

    private void updateReadData(String messageId){

        String uid = HuatecApplication.getInstance().getUserInfo().getUser_id();
        String url = "http://api.learning.example/message/update";

        engine.setObserver(this);
        url += "?receiveId="+uid+"&messageId="+messageId;
        engine.doGet(url, ConstUtils.UPDATE_READ);
    }

    //获取未读数据
    private void getRedDot(){

        String uid = HuatecApplication.getInstance().getUserInfo().getUser_id();

        String url = "http://api.learning.example/message/countNotRead";

        engine.setObserver(this);
        url += "?receiveId="+uid;
        engine.doGet(url, ConstUtils.GET_RED_DOT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen always reloads from the first page, so read flags changed
        // elsewhere are picked up.
        page = 0;
        getNotReadNum();
        getRedDot();
    }

    @Override
    public void OnProtocalFinished(Object rs, int curSchema) {
        Log.e("tag_finish", ""+rs.toString());

        if (curSchema == ConstUtils.NOT_READ_NUM){
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds MsgCenterBean objects
            // instead of generic maps.
            PublicListEntity<MsgCenterBean> msgList = gson.fromJson(rs.toString(), new TypeToken<PublicListEntity<MsgCenterBean>>(){}.getType());

            if (msgList != null && msgList.getCode() == 0) {
                // An empty first page shows the empty state. An empty later page undoes the
                // pull-up increment, so a page of 3 goes back to 2 and the next pull-up asks for
                // the same offset again.
                if (msgList.getData().size() == 0){
                    //分页加载数据
                    if(page==0) {
                        //无消息时
                        rlNotData.setVisibility(View.VISIBLE);
                        mLvQuestion.setVisibility(View.GONE);
                        rlError.setVisibility(View.GONE);

                        mIvNoData.setImageResource(R.mipmap.wuxiaoxi);
                        tvNoData.setText("您还未收到任何消息!");

                    }else {
                        page--;
                    }
                }else {

                    // The first page builds a new adapter around the fresh list, and later pages
                    // append to the list that adapter already holds.
                    if (page == 0){
                        listMsg = msgList.getData();
                        msgCenterAdapter = new MsgCenterAdapter(CenterActivity.this, listMsg);
                        mLvQuestion.setAdapter(msgCenterAdapter);
                    }else {
                        listMsg.addAll(msgList.getData());
                    }
                    msgCenterAdapter.msgCenterData = listMsg;
                    msgCenterAdapter.notifyDataSetChanged();

                    rlNotData.setVisibility(View.GONE);
                    mLvQuestion.setVisibility(View.VISIBLE);
                    rlError.setVisibility(View.GONE);
                }
            }else {
                // A null parse or a non-zero code is treated like an empty result: the first page
                // shows the empty state with a new empty adapter, and a later page undoes the
                // increment.
                if (page == 0){
                    listMsg = new ArrayList<>();
                    msgCenterAdapter = new MsgCenterAdapter(CenterActivity.this, listMsg);
                    mLvQuestion.setAdapter(msgCenterAdapter);

                    mIvNoData.setImageResource(R.mipmap.wuxiaoxi);
                    tvNoData.setText("您还未收到任何消息!");

                    rlNotData.setVisibility(View.VISIBLE);
                    mLvQuestion.setVisibility(View.GONE);
                    rlError.setVisibility(View.GONE);
                }else {
                    page--;
                }
            }

            // Runs for every list-load outcome, so the refresh indicator always stops.
            mLvQuestion.onRefreshComplete();
        }else if (curSchema == ConstUtils.DELETE_MESSAGE){
            // Parsed with the raw PublicEntity class; only the code and the message are read.
            PublicEntity<String> pubStr = new Gson().fromJson(rs.toString(), PublicEntity.class);
            if (pubStr != null && pubStr.getCode() == 0){
                // The row is found by the id saved at the long press, because the list may have
                // been reloaded since then; -1 means it is gone and nothing is removed.
                int delItemPoi = getItemPoi(delMessageId);
                if (delItemPoi != -1){
                    listMsg.remove(delItemPoi);
                    msgCenterAdapter.notifyDataSetChanged();
                }

                // When the last message is removed, the screen switches to the empty state with a
                // new empty adapter.
                if (listMsg.size() == 0){
                    listMsg = new ArrayList<>();
                    msgCenterAdapter = new MsgCenterAdapter(CenterActivity.this, listMsg);
                    mLvQuestion.setAdapter(msgCenterAdapter);

                    mIvNoData.setImageResource(R.mipmap.wuxiaoxi);
                    tvNoData.setText("您还未收到任何消息!");

                    rlNotData.setVisibility(View.VISIBLE);
                    mLvQuestion.setVisibility(View.GONE);
                    rlError.setVisibility(View.GONE);
                }

            }else {
                ToastUtils.showToast(this, pubStr.getMsg());
            }
        }else if (curSchema == ConstUtils.UPDATE_READ_ALL){
            PublicEntity<String> pubStr = new Gson().fromJson(rs.toString(), PublicEntity.class);
            if (pubStr != null && pubStr.getCode() == 0){

                // On success every loaded row is marked read locally instead of refetching, and
                // the read-all button is hidden.
                for (int i = 0; i < listMsg.size(); i++){
                    listMsg.get(i).setIsRead(1);
                }

                msgCenterAdapter.msgCenterData = listMsg;
                msgCenterAdapter.notifyDataSetChanged();

                tvReading.setVisibility(View.GONE);
            }else {
                ToastUtils.showToast(this, pubStr.getMsg());
            }
        }else if (curSchema == ConstUtils.UPDATE_READ){
            Log.e("tag_", "");
            PublicEntity<String> pubStr = new Gson().fromJson(rs.toString(), PublicEntity.class);
            if (pubStr != null && pubStr.getCode() == 0){

                int poi = getItemPoi(updateMessageId);
                if (poi != -1){
                    // Type "0" marks the row read and opens question details, passing its parentId
                    // under the key questioin_id along with its creator.
                    if (msgCenterBean.getType().equals("0")){

                        listMsg.get(poi).setIsRead(1);

                        msgCenterAdapter.msgCenterData = listMsg;
                        msgCenterAdapter.notifyDataSetChanged();

                        Bundle bundle = new Bundle();
                        bundle.putString("questioin_id", listMsg.get(poi).getParentId());
                        bundle.putString("create_user", listMsg.get(poi).getCreateUser());

                        IntentUtils.startActivityWithBean(CenterActivity.this, QuestionDetailsActivity.class, bundle);

                    }else if (msgCenterBean.getType().equals("4")){
                        // For type "4", relatedBusinessSta "0" opens the current-task screen and
                        // "1" opens the history-task screen, and either one closes this screen.
                        // Any other value does nothing.
                        if (msgCenterBean.getRelatedBusinessSta().equals("0")){

                            IntentUtils.startActivity(CenterActivity.this, CurrentTask.class);
                            finish();
                        }else if (msgCenterBean.getRelatedBusinessSta().equals("1")){

                            IntentUtils.startActivity(CenterActivity.this, HistoryTask.class);
                            finish();
                        }
                    }else {
                        // Other types only mark the row read in place.
                        listMsg.get(poi).setIsRead(1);
                        msgCenterAdapter.notifyDataSetChanged();
                    }
                }
            }else {
                ToastUtils.showToast(this, pubStr.getMsg());
            }
        }else if (curSchema == ConstUtils.GET_RED_DOT){
            RedNotEntity pubInt = new Gson().fromJson(rs.toString(), RedNotEntity.class);
            if (pubInt != null && pubInt.getCode() == 0){
                // Any positive unread count shows the read-all button; zero hides it.
                if (pubInt.getData() > 0){
                    tvReading.setVisibility(View.VISIBLE);
                }else {
                    tvReading.setVisibility(View.GONE);
                }
            }else {
                ToastUtils.showToast(this, pubInt.getMsg());
            }
        }
    }

    @Override
    public void OnProtocalError(int errorcode, int curSchema) {
        // Any failed request stops the refresh indicator.
        mLvQuestion.onRefreshComplete();
        //失败的页退回，下次上拉再取这一页
        if (curSchema == ConstUtils.NOT_READ_NUM) {
            // A failed first load leaves page at -1, so the next pull-up asks for offset 0.
            page--;
        }
        String errorList = HttpError.getErrorList(this, errorcode, mLvQuestion);
        if(!errorList.equals("")) {
            ToastUtils.showToast(this, errorList);
        }
    }

    @Override
    public void onSure(String id) {
        outDialog.dismiss();
    }

    @Override
    public void onCancel(String id) {

        // The message is deleted only after confirmation, using the id saved when the dialog
        // opened.
        delMessageData(delMessageId);

        outDialog.dismiss();
    }

    /**
     * A linear search by message id that returns the first match. It returns -1 when the list is
     * null, empty or has no match, and messageId must be non-null because equals is called on it.
     */
    private int getItemPoi(String messageId){
        if (listMsg != null && listMsg.size() > 0){

            for (int i = 0; i < listMsg.size(); i++){
                if (messageId.equals(listMsg.get(i).getMessageId())){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
