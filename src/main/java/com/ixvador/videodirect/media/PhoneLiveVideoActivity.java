/*
 * Plays one live stream, identified by the directVideoId extra, alongside a short comment feed and
 * a viewer count. init inflates the layout, registers with EventBus and sends POSTs through one
 * HttpClientUtil whose observer is this activity. OnProtocalFinished dispatches on caseKey: the
 * details reply supplies the stream URL and title that start the player, and the comment reply
 * seeds the list and the count. CustomMessage events delivered on the main thread append comments,
 * keeping at most four, and refresh the count. Lifecycle callbacks pause and resume the player and
 * the wake lock, and onStop starts services that report watch time.
 */
package com.ixvador.videodirect.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.jpush.utils.ExampleUtil;
import com.ixvador.videodirect.media.adapter.ComAdapter;
import com.ixvador.videodirect.media.bean.CustomMessage;
import com.ixvador.videodirect.media.bean.VideoijkBean;
import com.ixvador.videodirect.media.listener.OnPlayerBackListener;
import com.ixvador.videodirect.media.listener.OnShowThumbnailListener;
import com.ixvador.videodirect.media.utils.MediaUtils;
import com.ixvador.videodirect.media.utils.SoftKeyboardStateHelper;
import com.ixvador.videodirect.media.widget.FullScreenInterface;
import com.ixvador.videodirect.media.widget.PlayerView;
import com.ixvador.videodirect.service.UpdateLiveService;
import com.ixvador.videodirect.service.UpdateWatchService;
import com.ixvador.videodirect.ui.home.bean.LiveVideoEntity;
import com.ixvador.videodirect.ui.my.bean.ComBean;
import com.ixvador.videodirect.ui.set.SetDialogFragment;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own player callback (FullScreen, replay, onPlayerBack, onShowThumbnail), click
 * listener, HTTP observer and dialog listener, so every reply and player event lands in one of the
 * methods below.
 */
public class PhoneLiveVideoActivity extends BaseActivity
        implements FullScreenInterface, OnPlayerBackListener, View.OnClickListener, ProtocalEngineObserver,
        SetDialogFragment.OnSureOrCancelListener, OnShowThumbnailListener {

    //视频播放器
    private PlayerView player; //播放器
    //播放界面
    private boolean isNet; //网络观看设置
    private LinearLayout locution; //说话区域
    private FrameLayout flFullScreen; //播放器
    private ImageView ivContent; //评论按钮
    private ImageView ivCancel; //关闭界面，退出直播
    private TextView tvSend;  //发送评论
    private EditText mEdtContent;
    private TextView mTvPersonCount; //观看人数
    private ListView lvComment; //评论列表
    private RelativeLayout mEdtLayout; //编辑框
    private RelativeLayout mMenuLayout; //menu
    private RelativeLayout rl_btn_interlocution; //发言表单
    private ComAdapter commentAdapter; //评论列表适配器
    /**
     * The same list instance backs commentAdapter, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<ComBean.commentListBean> commentList; //评论列表数据
    private TextView tvReplay;
    /**
     * Every request method calls setObserver(this) before posting, so all replies arrive in
     * OnProtocalFinished and are told apart only by their caseKey.
     */
    private HttpClientUtil engine;
    View rootView;
    /**
     * Read from the intent extras and used as the request parameter, as the push tag, and to match
     * close notices in onMessage.
     */
    private String directVideoId;
    private String picUrl;
    /**
     * Stays null until the details reply starts the player, which is why onPause, onResume and
     * onBackPressed check it first.
     */
    private PowerManager.WakeLock wakeLock;
    private List<VideoijkBean> list;
    private PublicListEntity<LiveVideoEntity> pubLive;
    /**
     * Set in onStart and again when playback starts; onStop turns the time since then into whole
     * seconds.
     */
    private long startTime;
    private int page = 1;
    private int rows = 10;
    private int code;
    /**
     * Taken from the extra videoInt, default 0; a nonzero value makes onPlayerBack return
     * RESULT_OK.
     */
    private int myAndAll;
    private int totalComment = 0;
    /**
     * Static, so the last fullscreen state set by FullScreen is shared by every instance of this
     * activity.
     */
    private static  boolean isFullVideo=false;


    @Override
    public View getContentView() {
        // rootView is kept because initData later builds the PlayerView on it.
        rootView = View.inflate(this, R.layout.activity_video_live_phone, null);
        // Registering here makes the subscription active before any request goes out; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Created with the activity, so the delayed keyboard Runnable runs on the thread that owns the
     * views.
     */
    @SuppressWarnings("WeakerAccess")
    Handler handler = new Handler();

    @Override
    public void init() {
        // The engine must exist before initData, because getLiveDetails and getComments post
        // through it; initView must also run first, because initData uses lvComment.
        engine = new HttpClientUtil(this);

        initView();
        initData();
    }

    private void initView() {
        rl_btn_interlocution = (RelativeLayout) findViewById(R.id.rl_btn_interlocution);
        locution = (LinearLayout) findViewById(R.id.ll_locution);
        flFullScreen = (FrameLayout) findViewById(R.id.fl_full_screen);
        ivContent = (ImageView) findViewById(R.id.iv_content);
        ivContent.setOnClickListener(this);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        lvComment = (ListView) findViewById(R.id.lv_content);
        mEdtLayout = (RelativeLayout) findViewById(R.id.edt_layout);
        mMenuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
        tvReplay = (TextView) findViewById(R.id.tv_replay);
        tvReplay.setOnClickListener(this);
        mTvPersonCount = (TextView) findViewById(R.id.tv_count);   //当前人数


    }

    private void initData() {

        // getExtras() returns null when the launching intent has no extras, and then this line
        // throws, so callers must always supply at least directVideoId and picUrl.
        myAndAll = getIntent().getExtras().getInt("videoInt", 0);
        directVideoId = getIntent().getExtras().getString("directVideoId");
        picUrl = getIntent().getExtras().getString("picUrl");

        // Configures the player with its controls, bottom bar and menu hidden; playback itself
        // waits for the details reply.
        player = new PlayerView(this, rootView);
        player.setProcessDurationOrientation(LinearLayout.HORIZONTAL);
        player.setScaleType(1);
        player.hideCenterPlayer(true);
        player.setFullScreenInterface(this);
        player.hideBottonBar(true);
        player.hideMenu(true);

        // Wraps the live list rather than a copy, so later additions and removals show up after
        // notifyDataSetChanged.
        commentList = new ArrayList<>();
        commentAdapter = new ComAdapter(this, commentList);
        lvComment.setAdapter(commentAdapter);

        //监听键盘的弹出
        onKeyBoardListener();
        //获取直播详情
        getLiveDetails();
        //获取直播评论列表
        getComments(directVideoId);

        //注册极光推送标签和消息广播
        registerMessageReceiver(directVideoId);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the study record in inSet is posted again
        // each time and the timing window restarts.
        startTime = System.currentTimeMillis();
        inSet(); //记录个人使用
    }

    private void initPlayer(String urlPath, String title) {
        player.setTitle(title);

        // Passes this as the OnShowThumbnailListener; onShowThumbnail loads picUrl into the
        // ImageView it receives.
        player.showThumbnail(this);

        player.setPlayerBackListener(this);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A non-reference-counted lock means a single release undoes any number of acquire calls,
        // so the acquire in onResume and the releases in onPause and onBackPressed need not be
        // balanced.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "liveTAG");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        list = new ArrayList<>();

        getDialog();

        // The player gets a one-entry source list: the stream URL from the details reply under a
        // single quality label.
        VideoijkBean videoijkBean = new VideoijkBean();
        videoijkBean.setStream("标清");
        videoijkBean.setUrl(urlPath);
        list.add(videoijkBean);
        player.setPlaySource(list);

        NetUtil.getNetworkType(this);

        isNet = (boolean) SPUtils.get(HuatecApplication.getInstance(), "isNet", false);
        // startTime is reset just before playback starts, so the seconds reported in onStop count
        // from here.
        startTime = System.currentTimeMillis();
        player.startPlay();

    }

    //提示框
    public void getDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "网络提示");
        bundle.putString("notify", "您正在使用的是运营商网络，继续观看可能产生超额流量费。");
        bundle.putString("sure", "取消观看");
        bundle.putString("cancel", "继续观看");
        bundle.putString("id", "0");
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_send:
                // The text is trimmed first, so whitespace alone counts as empty; for example, 201
                // characters after trimming shows the limit toast, returns and keeps the text in
                // the field.
                String inputComment = mEdtContent.getText().toString().trim();

                if (!"".equals(inputComment)) {

                    if (inputComment.length() > 200) {
                        Toast.makeText(this, "最多输入200个字，\n请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        setContent(directVideoId, inputComment);
                    }
                } else {
                    Toast.makeText(this, "请输入信息", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_content:
                // The editor is shown and the menu hidden first, so the focus request in
                // showKeyboard, posted 900 ms later, targets a visible view.
                mEdtLayout.setVisibility(View.VISIBLE);
                mMenuLayout.setVisibility(View.GONE);
                //延迟显示软键盘
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(mEdtContent);
                    }
                }, 900);
                break;
            case R.id.iv_cancel:
                // finish leads into onPause, onStop and onDestroy, which release the player,
                // report watch time and unregister listeners.
                finish();
                break;
            case R.id.tv_replay:
                // Only appears after the player calls replay(); a tap restarts the stream and
                // hides the button again.
                player.startPlay();
                tvReplay.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void FullScreen(boolean isFull) {
        // Entering fullscreen hides the speaking area and the question bar and makes the player
        // frame fill its parent; leaving restores the frame to 210 dp high at full width. The cast
        // requires that the frame's parent is a RelativeLayout.
        isFullVideo = isFull;
        if (isFull) {
            locution.setVisibility(View.GONE);
            rl_btn_interlocution.setVisibility(View.GONE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) flFullScreen.getLayoutParams();
            linearParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            flFullScreen.setLayoutParams(linearParams);
        } else {
            locution.setVisibility(View.VISIBLE);
            rl_btn_interlocution.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) flFullScreen.getLayoutParams();
            linearParams.height = ViewUtils.dpToPx(getResources(), 210f);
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
        // Playback is not restarted here; the button waits for a tap handled in onClick.
        tvReplay.setVisibility(View.VISIBLE);
    }

    //显示直播封面
    @Override
    public void onShowThumbnail(ImageView ivThumbnail) {
        Glide.with(this).load(picUrl).into(ivThumbnail);
    }

    @Override
    public void onSure(String id) {
    }

    @Override
    public void onCancel(String id) {
        // onSure does nothing, while onCancel restarts playback.
        player.startPlay();
    }

    @Override
    protected void onPause() {
        // Pauses the player, releases the screen lock and mutes audio focus; onResume undoes the
        // same steps.
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        MediaUtils.muteAudioFocus(mContext, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        MediaUtils.muteAudioFocus(mContext, false);
        if (wakeLock != null) {
            wakeLock.acquire();
        }

    }

    //接收推送的评论和观看人数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CustomMessage event) {
        if (event != null) {
            // The message must be JSON with a string comment and an int people; getString or
            // getInt throws JSONException if either is missing, and the catch below then only
            // prints it, leaving the UI unchanged.
            Log.e("tag_message====", "" + event.getMessage().toString());

            try {
                JSONObject jsonObject = new JSONObject(event.getMessage().toString());
                String comment = jsonObject.getString("comment");
                int people = jsonObject.getInt("people");
                // A people value of -100 is a close notice: a toast appears only when comment
                // equals this stream's id, and neither the list nor the count changes.
                if (people == -100) {
                    if (directVideoId != null && directVideoId.equals(comment)) { //人数为 -100 时 comment 为被关闭的直播 id
                        ToastUtils.showToast(this, "您当前的直播已被关闭");
                    }
                } else {
                    ComBean.commentListBean tempComment = new ComBean.commentListBean();
                    // An empty comment adds nothing, but the count below is still updated.
                    if (!"".equals(comment)) {
                        //显示评论
                        tempComment.setNameContent(comment);
                        if (commentList.size() > 0) {
                            // The list is capped at four: with [a,b,c,d], a new e removes a and
                            // gives [b,c,d,e]; adding at index size() is the same as appending.
                            if (commentList.size() >= 4) {
                                commentList.remove(0);
                                commentList.add(commentList.size(), tempComment);
                            } else {
                                commentList.add(commentList.size(), tempComment);
                            }
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            commentList.add(commentList.size(), tempComment);
                            commentAdapter.notifyDataSetChanged();
                        }

                    }
                    //显示人数
                    if (people == 0) {
                        mTvPersonCount.setVisibility(View.GONE);
                    } else {
                        mTvPersonCount.setVisibility(View.VISIBLE);
                        mTvPersonCount.setText("当前人数 : " + people);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听键盘的弹出和收回
     */
    private void onKeyBoardListener() {
        // The helper watches root_layout for the soft keyboard opening and closing.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.root_layout));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                //软键盘弹出
                Log.e("tag_keyboard", "弹出");
            }

            @Override
            public void onSoftKeyboardClosed() {
                //软键盘收回
                Log.e("tag_keyboard", "收回");
                //关闭键盘的时候，编辑框隐藏，显示菜单
                mEdtLayout.setVisibility(View.GONE);
                // Because closing the keyboard always swaps the editor back to the menu,
                // dismissing it with back also collapses the editor, and any typed text stays in
                // the field.
                mMenuLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 弹出键盘的方法
     */
    private void showKeyboard(EditText editText) {
        // The view is made focusable and focused before showSoftInput, since the input method
        // attaches to the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 关闭键盘的方法
     */
    private void closeKeyboard() {
        // peekDecorView returns null before the window's decor exists, and in that case nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the player, unregisters the receiver and the EventBus subscription, then sets
        // the LIVE_VIDEO_CODE extra on the launching intent as the result.
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        //注销消息广播
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
        Bundle bundle = new Bundle();
        bundle.putInt("LIVE_VIDEO_CODE", code);
        setResult(RESULT_CANCELED, getIntent().putExtras(bundle));
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled back, the activity stays open and the wake lock
        // is kept; otherwise the default back handling runs and the lock is released.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //获取直播详情
    private void getLiveDetails() {

        String liveUrl = "http://api.learning.example/app/directVideo/directSelectOne";
        engine.setObserver(this);
        Map<String, Object> params = new HashMap<>();
        params.put("directVideoId", directVideoId);
        // The reply returns with caseKey GET_LIVE_DETAILS, and that branch starts the player.
        engine.doPostNoDialog(liveUrl, params, ConstUtils.GET_LIVE_DETAILS);
    }

    //获取评论列表
    private void getComments(String videoLiveId) {

        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoLiveId);
        // Only the first four comments are requested, which matches the four-entry cap kept in
        // onMessage.
        params.put("page", "1");
        params.put("rows", "4");

        String urlPath = "http://www.learning.example/message/directVideoComment/H5commentList";
        engine.setObserver(this);
        engine.doPostNoDialog(urlPath, params, ConstUtils.GET_COM);

    }

    //上传评论
    private void setContent(String videoLiveId, String inputComment) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoLiveId);
        params.put("content", inputComment);
        params.put("appkeyType", "1");
        // createUser is the stored user_id, or an empty string when none is stored.
        params.put("createUser", SPUtils.get(this, "user_id", "").toString());

        String urlPath = "http://www.learning.example/message/directVideoComment/H5Push";
        engine.setObserver(this);
        engine.doPostNoDialog(urlPath, params, ConstUtils.SET_COM);
    }

    //记录个人学习记录
    private void inSet() {
        String urlPath = "http://www.learning.example/course/studyRecord/intoRecordDirect";
        Map<String, Object> param = new HashMap<>();
        param.put("sourceId", directVideoId);
        param.put("createUser", SPUtils.get(this, "user_id", ""));
        param.put("fromMark", "1");
        engine.setObserver(this);
        // Uses the literal caseKey 2005, which no branch of OnProtocalFinished matches, so the
        // reply leads to no UI change.
        engine.doPostNoDialog(urlPath, param, 2005);
    }

    @Override
    public void OnProtocalFinished(Object result, int caseKey) {

        if (caseKey == ConstUtils.GET_LIVE_DETAILS) {
            Log.e("tag_details", "" + result.toString());

            // A TypeToken keeps the generic type, so the reply parses into a PublicListEntity
            // whose data holds LiveVideoEntity items.
            pubLive = new Gson().
                    fromJson(result.toString(), new TypeToken<PublicListEntity<LiveVideoEntity>>() {
                    }.getType());

            // With code 0 and non-empty data, the first entry's RTMP URL and name start the
            // player; empty data shows a toast; any other code shows the server's msg; a null
            // parse does nothing.
            if (pubLive != null && pubLive.getCode() == 0) {
                if (pubLive.getData() != null && pubLive.getData().size() > 0) {
                    initPlayer(pubLive.getData().get(0).getRtmpUrl(), pubLive.getData().get(0).getName());
                } else {
                    ToastUtils.showToast(this, "服务数据为空");
                }
            } else if (pubLive != null) {
                ToastUtils.showToast(this, pubLive.getMsg());
            }

        } else if (caseKey == ConstUtils.GET_COM) {    //获取直播评论列表

            if (null != result && !"".equals(result.toString())) {
                ComBean commentBean = new Gson().fromJson(result.toString(), ComBean.class);
                // With code 0, the returned comments are appended to the shared list and the
                // viewer count is set, with 0 hiding the label as in onMessage.
                if (commentBean.getCode() == 0) {

                    List<ComBean.commentListBean> temp = commentBean.getData().getCommentList();
                    if (null == temp || temp.size() == 0) {
                    } else {
                        commentList.addAll(temp);
                        commentAdapter.notifyDataSetChanged();
                    }

                    if (commentBean.getData().getPeopleCount() == 0) {
                        mTvPersonCount.setVisibility(View.GONE);
                    } else {
                        mTvPersonCount.setVisibility(View.VISIBLE);
                        mTvPersonCount.setText("当前人数 : " + commentBean.getData().getPeopleCount());
                    }

                }
            }

        } else if (caseKey == ConstUtils.SET_COM) { //发评论回调

            if (null != result && !"".equals(result.toString())) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int code = jsonObject.getInt("code");
                    // Codes 0 and 500 are both treated as a posted comment: the editor collapses,
                    // the field is cleared, the keyboard closes and a toast is shown. Any other
                    // code changes nothing.
                    if (code == 0 || code == 500) {
                        mMenuLayout.setVisibility(View.VISIBLE);
                        mEdtLayout.setVisibility(View.GONE);
                        mEdtContent.setText("");
                        closeKeyboard();
                        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void OnProtocalError(int errorNo, int caseKey) {
        HttpError.getErrorStr(errorNo);
    }


    @Override
    protected void onStop() {

        long endTime = System.currentTimeMillis();
        // Integer division truncates: 125400 ms gives 125 seconds, and under 1000 ms gives 0, so
        // no study-time service is started.
        int calCurTime = (int) ((endTime - startTime) / 1000);
        if (calCurTime != 0) {
            Intent intent = new Intent(this, UpdateLiveService.class);
            intent.putExtra("mStudyLiveId", directVideoId);
            intent.putExtra("mStudiedTime", String.valueOf(calCurTime));
            startService(intent);
        }

        // The watch service is started on every stop, whatever the elapsed time.
        Intent intent = new Intent(this, UpdateWatchService.class);
        intent.putExtra("mVideoId", directVideoId);
        startService(intent);

        super.onStop();

    }

    @Override
    public void onPlayerBack() {
        // A RESULT_OK with live_video_code is set only when myAndAll is nonzero; the activity
        // finishes either way.
        if (myAndAll != 0) {
            Intent intent = new Intent();
            intent.putExtra("live_video_code", code);

            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here and sent to onBackPressed, so the player always gets the
        // first chance to handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void registerMessageReceiver(String mDirectVideoId) {

        //把当前直播的id设置成极光推送的tag
        Set<String> sets = new HashSet<>();
        sets.add(mDirectVideoId);
        // Sets a tag set holding only this stream's id; the callback only logs the outcome, with 0
        // for success and 6002 for a timeout.
        JPushInterface.setTags(this, sets, new TagAliasCallback() {
            @Override
            public void gotResult(int resultCode, String s, Set<String> set) {
                String logs;
                switch (resultCode) {
                    case 0:
                        logs = "Set tag and alias success极光推送别名设置成功";
                        break;

                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
                        break;

                    default:
                        logs = "极光推送设置失败，Failed with errorCode = " + resultCode;
                        break;
                }
                Log.e("indexLog", logs);
            }
        });


        // The receiver is registered with LocalBroadcastManager, so it only sees intents broadcast
        // through that same local manager with MESSAGE_RECEIVED_ACTION; onDestroy unregisters it.
        mMessageReceiver = new PushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);// 设置广播的action
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver, filter);
    }


    PushReceiver mMessageReceiver;
    /**
     * Public constants, so senders can build intents whose action and extra keys match what
     * PushReceiver reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.ixvador.videodirect.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Matches the action, then reads the message and extras strings into a StringBuilder, adding
     * extras only when ExampleUtil.isEmpty reports them non-empty. Any exception is caught and
     * dropped.
     */
    class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }


}
