/*
 * Plays a live lecture stream and hosts its discussion list and a reserve/unreserve ("my course")
 * toggle. init fires three requests through one shared HttpClientUtil: stream details, the first
 * comment page and the reserve state. Every reply comes back to OnProtocalFinished, which branches
 * on the request code passed with each call. A details reply starts the player, or first shows a
 * mobile-data warning dialog. Comment replies fill or extend the paged list. Reserve replies flip
 * the shared code field and post a CourseAndLiveStatusBean on EventBus. Lifecycle callbacks pause
 * and resume the player, wake lock and audio focus, and onStop starts UpdateWatchService.
 */
package com.ixvador.videodirect.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixvador.videodirect.bean.UserInfo;
import com.ixvador.videodirect.media.adapter.LiveCommentAdapter;
import com.ixvador.videodirect.media.bean.VideoijkBean;
import com.ixvador.videodirect.media.listener.OnPlayerBackListener;
import com.ixvador.videodirect.media.listener.OnShowThumbnailListener;
import com.ixvador.videodirect.media.utils.MediaUtils;
import com.ixvador.videodirect.media.widget.FullScreenInterface;
import com.ixvador.videodirect.media.widget.PlayerView;
import com.ixvador.videodirect.service.UpdateWatchService;
import com.ixvador.videodirect.ui.boutique.bean.CourseAndLiveStatusBean;
import com.ixvador.videodirect.ui.home.bean.DirectCommentEntity;
import com.ixvador.videodirect.ui.home.bean.LiveVideoEntity;
import com.ixvador.videodirect.ui.set.SetDialogFragment;
import com.ixvador.videodirect.utils.KeyBoardUtils;
import com.ixvador.videodirect.utils.NetUtil;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.utils.ViewUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoActivity extends BaseActivity implements FullScreenInterface, OnPlayerBackListener, View.OnClickListener, ProtocalEngineObserver, SetDialogFragment.OnSureOrCancelListener, OnShowThumbnailListener {
    /**
     * Single-entry source list handed to the player; it is built only in initPlayer.
     */
    private List<VideoijkBean> list;
    /**
     * Id taken from the launching intent; it is sent as liveId, videoId or directVideoId in every
     * request this class makes.
     */
    private String directVideoId;
    private String coId;
    private PlayerView player;
    private HttpClientUtil engine;
    private TextView tvSend;
    private RelativeLayout rlVideoText;
    private SetDialogFragment netDialog;
    private UserInfo user;
    private boolean isNet = false;
    private RelativeLayout rlAddMyCourse;
    private EditText etVideoEdit;
    private FrameLayout flFullScreen;
    private RelativeLayout rl_btn_interlocution;
    private LinearLayout locution;
    /**
     * Static, so the flag is shared by every instance and outlives this activity; it is only
     * written in FullScreen.
     */
    private static boolean isFullVideo = false;
    private TextView tvMyCourse;
    private RelativeLayout rlCommentNot;
    private PullToRefreshListView listInterlocution;
    private LiveCommentAdapter commAdapter;
    private List<DirectCommentEntity> datas;
    /**
     * Last parsed details reply; the reserve-success branch reads its first item again, so it must
     * already be filled by then.
     */
    private PublicListEntity<LiveVideoEntity> pubLive;
    private PublicListEntity<DirectCommentEntity> pubEny;
    /**
     * One-based comment page number; getDirectComment reads it, so callers set it before calling.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Reserve state from the server: 2 means not reserved, so a click reserves; 3 means reserved,
     * so a click cancels. It stays 0 until the reply arrives, and any other value makes the button
     * do nothing. onDestroy also returns it to the caller.
     */
    private int code;
    private String videoType;
    private TextView tvComment;
    /**
     * Total from the last non-empty comment page; after a successful post it is shown plus one
     * until the reloaded page brings the real total.
     */
    private int totalComment = 0;
    private int joinCount;
    private PowerManager.WakeLock wakeLock;
    /**
     * Position value from the intent, echoed unchanged in every posted status bean.
     */
    private int poi;
    private int status;

    /**
     * Read from the "videoInt" extra, defaulting to 0 when absent.
     */
    private int myAndAll;
    private long startTime;
    /**
     * Kept so initData can build the PlayerView against the inflated layout.
     */
    View rootView;
    @Override
    public View getContentView() {
        // Inflated with no parent; the same view must be used for PlayerView, so getContentView
        // has to run before init.
        rootView= View.inflate(this,R.layout.activity_video_live,null);
        return rootView;
    }

    @Override
    public void init() {
        // The engine must exist before initData, because initData issues requests immediately.
        engine = new HttpClientUtil(this);
        initView();
        initData();
    }

    /**
     * Looks up views and attaches click listeners; it must precede initData, which attaches the
     * refresh listener and adapter to listInterlocution.
     */
    private void initView() {
        rl_btn_interlocution = (RelativeLayout) findViewById(R.id.rl_btn_interlocution);

        locution = (LinearLayout) findViewById(R.id.ll_locution);
        flFullScreen= (FrameLayout) findViewById(R.id.fl_full_screen);
        rlVideoText= (RelativeLayout) findViewById(R.id.rl_video_edit_text);
        rlVideoText.setOnClickListener(this);
        etVideoEdit= (EditText) findViewById(R.id.et_video_edit);
        tvSend= (TextView) findViewById(R.id.tv_video_send);
        tvSend.setOnClickListener(this);
        rlAddMyCourse= (RelativeLayout) findViewById(R.id.rl_add_my_course);
        rlAddMyCourse.setOnClickListener(this);
        tvComment= (TextView) findViewById(R.id.tv_comment_count);
        listInterlocution= (PullToRefreshListView) findViewById(R.id.list_interlocution);

        // Gives the comment list a one-pixel divider in the dddddd color resource.
        listInterlocution.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        listInterlocution.getRefreshableView().setDividerHeight(1);
        rlCommentNot= (RelativeLayout) findViewById(R.id.rl_comment_not);
        tvMyCourse= (TextView) findViewById(R.id.tv_add_myCourse);
    }
    /**
     * Reads the launch extras; getExtras must be non-null, missing int keys yield 0, and missing
     * string keys yield null, which then goes into request URLs as the text "null".
     */
    private void initData() {

        myAndAll = getIntent().getExtras().getInt("videoInt", 0);
        directVideoId = getIntent().getExtras().getString("directVideoId");
        coId = getIntent().getExtras().getString("coId");
        poi = getIntent().getExtras().getInt("poi");
        status = getIntent().getExtras().getInt("status");
        videoType = getIntent().getExtras().getString("videoType");
        joinCount = getIntent().getExtras().getInt("joinCount");
        // Built on rootView; it gets a play source only later, when the details reply reaches
        // initPlayer.
        player = new PlayerView(this, rootView);

        player.setProcessDurationOrientation(LinearLayout.HORIZONTAL);
        player.setScaleType(1);
        player.hideCenterPlayer(true);
        player.setFullScreenInterface(this);
        // Asynchronous; the comment and reserve requests below go out without waiting for this
        // reply.
        getLiveVideoDetails();

        //直播讨论
        listInterlocution.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds the "last updated" label from the current time, with date and time
                // abbreviated.
                String label = DateUtils.formatDateTime(LiveVideoActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                page=1;
                getDirectComment(directVideoId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getDirectComment(directVideoId);
            }
        });

        // An empty adapter is attached first so the list always has one; a page-1 reply later
        // replaces both the list and the adapter.
        datas=new ArrayList<>();
        commAdapter=new LiveCommentAdapter(this,datas,R.layout.item_question);
        listInterlocution.setAdapter(commAdapter);
        getDirectComment(directVideoId);
        getIsReserve();
    }



    /**
     * Called with the stream URL and name of the first details item. The wake lock is not
     * reference counted, so one release in onPause or onBackPressed undoes any number of earlier
     * acquires.
     */
    private void initPlayer(String m3u8, String title) {
        player.setTitle(title);
        player.showThumbnail(this);
        player.setPlayerBackListener(this);
        PowerManager pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "liveTAG");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        list=new ArrayList<>();
        // The dialog must exist before the network check below reads it and before onSure/onCancel
        // can fire.
        initNetDialog();
        VideoijkBean videoijkBean=new VideoijkBean();
        // The only entry, labelled as standard definition, carries the stream URL.
        videoijkBean.setStream("标清");
        videoijkBean.setUrl(m3u8);
        Log.e("tag_play_url",""+m3u8);
        list.add(videoijkBean);
        player.setPlaySource(list);

        int netWorkType=NetUtil.getNetworkType(this);
        // A stored preference: true means the user allows playback on mobile data; it defaults to
        // false.
        isNet=(boolean)SPUtils.get(HuatecApplication.getInstance(),"isNet",false);
        //流量播放提示
        if(!isNet&&(netWorkType==NetUtil.NETWORK_2G||netWorkType==NetUtil.NETWORK_3G||netWorkType==NetUtil.NETWORK_4G)){
            // Guards against showing an already added fragment, which FragmentManager rejects with
            // an exception.
            if(!netDialog.isAdded()&&!netDialog.isVisible()&&!netDialog.isRemoving()){
                netDialog.show(getSupportFragmentManager(),"VideoAcitvity");
            }
        }else{
            // Records the playback start, only on this direct-start path.
            startTime=System.currentTimeMillis();
            player.startPlay();
        }
    }

    /**
     * Fills the warning dialog's arguments. The "sure" button is labelled stop watching and
     * "cancel" is labelled continue, which is why onSure only dismisses and onCancel starts
     * playback.
     */
    public void initNetDialog() {
        netDialog=new SetDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title","网络提示");
        bundle.putString("notify","您正在使用的是运营商网络，继续观看可能产生超额流量费。");
        bundle.putString("sure","取消观看");
        bundle.putString("cancel","继续观看");
        bundle.putString("id","0");
        netDialog.setArguments(bundle);
        netDialog.setOnSureOrCancelListener(this);
    }

    @Override
    public void onClick(View v) {
        // Send closes the keyboard first and posts trimmed text, toasting when it is blank. The
        // course button acts on the current code: 2 reserves, 3 cancels.
        switch (v.getId()){
            case R.id.tv_video_send://发表直播评论
                KeyBoardUtils.closeKeybord(etVideoEdit,this);
                String conntent= etVideoEdit.getText().toString().trim();
                if(!conntent.isEmpty()){
                    addComment(conntent);
                }else{
                    ToastUtils.showToast(this,"内容不能为空");
                }
                break;
            case R.id.rl_add_my_course://添加直播到我的课程
                if(code==2){
                    addReserve();
                }else if(code==3){
                    cancelReserve();
                }
                break;
        }
    }

    @Override
    public void FullScreen(boolean isFull) {
        isFullVideo=isFull;
        if(isFull){
            locution.setVisibility(View.GONE);
            rl_btn_interlocution.setVisibility(View.GONE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) flFullScreen.getLayoutParams();
            linearParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            flFullScreen.setLayoutParams(linearParams);
        }else{
            locution.setVisibility(View.VISIBLE);
            rl_btn_interlocution.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) flFullScreen.getLayoutParams();
            linearParams.height = ViewUtils.dpToPx(getResources(),210);
            linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            flFullScreen.setLayoutParams(linearParams);
        }
    }


    @Override
    public void isForbidTouch(boolean isForbid) {

    }


    @Override
    public void pause() {
    }

    @Override
    public void replay() {
    }

    @Override
    public void onShowThumbnail(ImageView ivThumbnail) {
    }

    /************************dialog接口实现****************************/
    @Override
    public void onSure(String viewId) {//取消观看
        // The player is left unstarted; the screen stays open with no playback.
        netDialog.dismiss();
    }

    @Override
    public void onCancel(String viewId) {//继续播放
        // Starts playback without changing the isNet preference, so the warning appears again on
        // the next mobile-data session.
        player.startPlay();
        netDialog.dismiss();
    }

    /*******************生命管理周期*****************************/
    @Override
    protected void onPause() {
        // Pauses the player, releases the wake lock so the screen may sleep while hidden, and
        // takes audio focus muted.
        super.onPause();
        if (player != null)
            player.onPause();
        if (wakeLock!=null)
            wakeLock.release();
        MediaUtils.muteAudioFocus(mContext, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null)
            player.onResume();

        MediaUtils.muteAudioFocus(mContext, false);
        // wakeLock stays null until initPlayer runs, so a resume before the details reply acquires
        // nothing.
        if (wakeLock!=null){
            wakeLock.acquire();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null)
            player.onDestroy();

        // Hands the latest reserve code back to the launching screen under LIVE_VIDEO_CODE, with
        // RESULT_CANCELED.
        Bundle bundle = new Bundle();
        bundle.putInt("LIVE_VIDEO_CODE", code);
        setResult(RESULT_CANCELED, getIntent().putExtras(bundle));
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null)
            player.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The player gets the press first; when its onBackPressed returns true the press is
        // consumed and the activity stays. Otherwise the activity closes and releases the lock.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
            if (wakeLock!=null){
                wakeLock.release();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /*******************数据**************************************************/
    /**************直播***************************************/
    /*****************根据id获得直播详细信息*****************/
    private void getLiveVideoDetails() {

        // GET with directVideoId and coId; the reply is routed as GET_LIVE_VIDEO, which starts
        // playback.
        String url = "http://studyapi.example/app/directVideo/rqOneport";
        engine.setObserver(this);
        url+="?directVideoId="+directVideoId+"&coId="+coId;
        engine.doGet(url, ConstUtils.GET_LIVE_VIDEO);
    }
    /*****************根据id获得直播详细信息*****************/
    private void getLiveDetails() {

        // POST of the id without a progress dialog; its reply is routed as GET_LIVE_DETAILS.
        String url = "http://studyapi.example/app/directVideo/directSelectOne";
        engine.setObserver(this);
        Map<String,Object> params=new HashMap<>();
        params.put("directVideoId",directVideoId);
        engine.doPostNoDialog(url, params,ConstUtils.GET_LIVE_DETAILS);
    }


    /*****************判断是否被预约*****************/
    private void getIsReserve() {
        String url = "http://studyapi.example/live/reservation/get/isReserve/by";
        engine.setObserver(this);
        // Reads the user id from the application's user info, so a logged-in user is required or
        // getUserInfo's result is dereferenced as null.
        url+="?liveId="+directVideoId+"&"+"userId="+HuatecApplication.getInstance().getUserInfo().getUser_id();
        engine.doGet(url, ConstUtils.GET_IS_RESERVE);
    }
    /*****************预约课程*****************/
    private void addReserve() {
        String url = "http://studyapi.example/live/reservation/reserve";
        engine.setObserver(this);
        HashMap<String,Object> hm=new HashMap<>();
        hm.put("liveId",directVideoId);
        hm.put("userId", HuatecApplication.getInstance().getUserInfo().getUser_id());
        // Request code 2016 routes this reply to the reserve-success branch in OnProtocalFinished.
        engine.doPost(url, hm,2016);
    }
    /*****************取消预约课程*****************/
    private void cancelReserve() {
        String url = "http://studyapi.example/live/reservation/cancel/reserve";
        engine.setObserver(this);
        HashMap<String,Object> hm=new HashMap<>();
        hm.put("liveId",directVideoId);
        hm.put("userId", HuatecApplication.getInstance().getUserInfo().getUser_id());
        // Request code 2015 routes this reply to the cancel-success branch.
        engine.doPost(url, hm,2015);
    }
    /*****************获得直播评论*****************/
    private void getDirectComment(String videoId) {
        String url = "http://studyapi.example/message/directVideoComment/getCommentsByVideo";
        engine.setObserver(this);
        // Uses the current page and the fixed rows of 10, so page 3 asks for items 21 to 30.
        url+="?videoId="+videoId+"&page="+page+"&rows="+rows;
        engine.doGet(url, ConstUtils.GET_DIRECT_COMMENT);
    }
    /*****************添加直播评论*****************/
    private void addComment(String CommStr) {
        String url = "http://studyapi.example/message/directVideoComment/save";
        engine.setObserver(this);
        // The content is URI-encoded so spaces, ampersands or equals signs in a comment cannot
        // split the query string.
        url+="?videoId="+directVideoId+"&content="+android.net.Uri.encode(CommStr)+"&"+ "createUser="+HuatecApplication.getInstance().getUserInfo().getUser_id();
        engine.doGet(url, ConstUtils.ADD_COMMENT);
    }

    /*********************************************************/
    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        if(curSchema==ConstUtils.GET_LIVE_VIDEO){
            Log.e("tag_details",""+obj.toString());
            // Code 0 means success; only the first item's stream URL and name are used.
            pubLive=new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<LiveVideoEntity>>(){}.getType());
            if (pubLive!=null&&pubLive.getCode()==0) {
                if(pubLive.getData()!=null&&pubLive.getData().size()>0){
                    initPlayer(pubLive.getData().get(0).getM3u8Url(),pubLive.getData().get(0).getName());
                    // The comment list is requested again once the stream is known.
                    getDirectComment(directVideoId);
                }else{
                    ToastUtils.showToast(this,"服务数据为空");
                }
            } else if (pubLive!=null) {
                ToastUtils.showToast(this,pubLive.getMsg());
            }
        }else if(curSchema==ConstUtils.GET_DIRECT_COMMENT){//获取评论
            pubEny=new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<DirectCommentEntity>>(){}.getType());
            // A non-empty page: page 1 replaces the data and adapter, later pages append. For
            // example, page 2 with 10 items grows datas from 10 to 20 entries.
            if (pubEny!=null&&pubEny.getCode()== 0&&pubEny.getData()!=null&&pubEny.getData().size()>0) {
                if(page==1){
                    datas=new ArrayList<DirectCommentEntity>();
                    datas.addAll(pubEny.getData());
                    commAdapter=new LiveCommentAdapter(this,datas,R.layout.item_question);
                    listInterlocution.setAdapter(commAdapter);
                }else{
                    datas.addAll(pubEny.getData());
                    commAdapter.notifyDataSetChanged();
                }
                rlCommentNot.setVisibility(View.GONE);
                listInterlocution.setVisibility(View.VISIBLE);

                tvComment.setText("评论区("+pubEny.getTotal()+")");
                totalComment=pubEny.getTotal();
            }else{
                if(page==1){
                    listInterlocution.setVisibility(View.GONE);
                    rlCommentNot.setVisibility(View.VISIBLE);
                    tvComment.setVisibility(View.GONE);
                }else{
                    ToastUtils.showToast(this,"没有更多内容");
                }
            }
            // Ends the pull-to-refresh spinner for every comment reply, whether or not data came.
            listInterlocution.onRefreshComplete();
        }else if(curSchema==ConstUtils.ADD_COMMENT){//添加直播评论
            // Parsed with the raw class, so only code and msg are read. On success the input is
            // cleared, page 1 reloads, and a total of 7 shows as 8 until the reload replaces it.
            PublicEntity<String> pubEntity=new Gson().fromJson(obj.toString(),PublicEntity.class);
            if (pubEntity.getCode()== 0) {
                etVideoEdit.setText("");
                page=1;
                getDirectComment(directVideoId);
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText("评论区("+(totalComment+1)+")");
            } else {
                ToastUtils.showToast(this,pubEntity.getMsg());
            }
        } else if(curSchema==ConstUtils.GET_IS_RESERVE){
            // code is stored even when it is neither 2 nor 3; the button label is then left
            // unchanged.
            PublicEntity<String> pubEntity=new Gson().fromJson(obj.toString(), PublicEntity.class);
            if(pubEntity!=null){
                switch (pubEntity.getCode()){
                    case 2:
                        tvMyCourse.setText("添加至我的课程");
                        break;
                    case 3:
                        tvMyCourse.setText("从我的课程移除");
                        break;
                }
                code=pubEntity.getCode();
            }
        }else if(curSchema==2015){
            // getString and getInt throw JSONException when msg or code is missing; that is caught
            // and only logged. On success the state returns to 2 and a bean with statusType 2
            // reports removal.
            if(obj!=null){
                try {
                    JSONObject jsonObject=new JSONObject(obj.toString());
                    String msg=jsonObject.getString("msg");
                    int code=jsonObject.getInt("code");
                    if(code== 0){
                        tvMyCourse.setText("添加至我的课程");
                        this.code=2;

                        CourseAndLiveStatusBean bean=new CourseAndLiveStatusBean();
                        bean.setType(1);
                        bean.setPoi(poi);
                        bean.setStatusType(2);
                        bean.setInfo("");
                        bean.setId(directVideoId);
                        EventBus.getDefault().post(bean);

                    }else {
                        ToastUtils.showToast(this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else if(curSchema==2016){
            // On success the state becomes 3 and a bean with statusType 3 carries the details from
            // pubLive's first item so listeners can show the live in a list.
            if(obj!=null){
                try {
                    JSONObject jsonObject=new JSONObject(obj.toString());
                    String msg=jsonObject.getString("msg");
                        int code=jsonObject.getInt("code");
                        if(code== 0){
                            tvMyCourse.setText("从我的课程移除");
                            this.code=3;

                            CourseAndLiveStatusBean bean=new CourseAndLiveStatusBean();
                            bean.setType(1);
                            bean.setPoi(poi);
                            bean.setStatusType(3);
                            bean.setInfo("");
                            bean.setId(directVideoId);
                            //实时课程name
                            bean.setName(pubLive.getData().get(0).getName());
                            // A null join count leaves the bean's default, an empty string falls
                            // back to the intent's joinCount, and other text is parsed by
                            // Integer.valueOf. Non-numeric text throws NumberFormatException,
                            // which the JSONException handler does not catch.
                            if(pubLive.getData().get(0).getJoinCount()!=null){
                                if(pubLive.getData().get(0).getJoinCount().equals("")){
                                    bean.setJoinCount(joinCount);
                                }else{
                                    bean.setJoinCount(Integer.valueOf(pubLive.getData().get(0).getJoinCount()));
                                }
                            }
                            bean.setSchoolName(pubLive.getData().get(0).getSchoolName());
                            bean.setDirectVideoStatus(status);
                            bean.setStartDate(pubLive.getData().get(0).getStartDate());
                            bean.setPicUrl(pubLive.getData().get(0).getPicUrl());
                            bean.setDirectVideoId(directVideoId);
                            bean.setCoId(coId);
                            bean.setVideoType(videoType);
                            EventBus.getDefault().post(bean);

                        }else {
                            ToastUtils.showToast(this,msg);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        // Every failed request ends the refresh spinner. An empty error text shows nothing, and
        // the connection-failure text is replaced by a message that the video resource is not
        // connected.
        listInterlocution.onRefreshComplete();
        String errorStr = HttpError.getErrorStr(errorCode);
        if (!errorStr.equals("")) {
            if(errorStr.equals("网络连接失败")){
                ToastUtils.showToast(this,"视频资源未连接");
            }else{
                ToastUtils.showToast(this, errorStr);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including moving to the background, and passes the video id to
        // UpdateWatchService.
        Intent intent=new Intent(this, UpdateWatchService.class);
        intent.putExtra("mVideoId",directVideoId);
        this.startService(intent);
    }

    @Override
    public void onPlayerBack() {

        // Finishes directly, skipping onBackPressed, so the wake lock is released by onPause
        // rather than here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onBackPressed so the player can consume it; returning true
        // stops further handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
            onBackPressed();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }



}
