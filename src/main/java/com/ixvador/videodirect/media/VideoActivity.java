/*
 * Plays one course video inside a learning screen and shows the course's question-and-answer list
 * beside it. When the activity starts, it reads the course and courseware ids from the launching
 * intent, builds the PlayerView with touch disabled, requests the video details, loads the single
 * stream URL and posts a study record. Every HTTP reply comes back to OnProtocalFinished and is
 * routed by its schema number. The study-record id from that reply is later sent to
 * UpdateVideoService when the player pauses. Playback starts only from the play button or from the
 * carrier-network dialog, and that dialog is shown first on 2G, 3G or 4G unless the stored "isNet"
 * preference is true.
 */
package com.ixvador.videodirect.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.media.adapter.TextListAdapter;
import com.ixvador.videodirect.media.bean.VideoCommentEntity;
import com.ixvador.videodirect.media.bean.VideoEntity;
import com.ixvador.videodirect.media.bean.VideoijkBean;
import com.ixvador.videodirect.media.listener.OnShowThumbnailListener;
import com.ixvador.videodirect.media.utils.MediaUtils;
import com.ixvador.videodirect.media.widget.FullScreenInterface;
import com.ixvador.videodirect.media.widget.PlayerView;
import com.ixvador.videodirect.service.UpdateVideoService;
import com.ixvador.videodirect.ui.boutique.courseui.AddQuestionActivity;
import com.ixvador.videodirect.ui.set.SetDialogFragment;
import com.ixvador.videodirect.utils.IntentUtils;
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
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity implements FullScreenInterface, View.OnClickListener, SetDialogFragment.OnSureOrCancelListener, OnShowThumbnailListener, ProtocalEngineObserver {

    private PlayerView player;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them; FullScreen writes it and isForbidTouch reads it.
     */
    private static boolean isFullVideo = false;

    private String vUrl;
    private List<VideoijkBean> list;

    private ImageView img_adsDetailsPlay;
    private RelativeLayout rl_btn_interlocution;
    private LinearLayout locution;
    private FrameLayout flFullScreen;
    private EditText etVideoEdit;
    private RecyclerView listInterlocution;
    private RelativeLayout rlCommentNot;
    private TextView tv_wendantitle;
    private ImageView mIvBack;

    private String courseId;
    private String courseWareId;
    private String fileName;
    private String type;
    private String courseDetailsId;
    private String courseVideoCoursewareId;

    /**
     * Sent as pageNum and rows by getQuestionList; nothing here changes them, so each request asks
     * for the first ten questions.
     */
    private int page = 1;
    private int rows = 10;

    /**
     * Becomes true only when playback is started from onClick or onCancel; pause() sends no
     * progress before that.
     */
    private boolean isStartVideo = false;

    private PowerManager.WakeLock wakeLock;

    private PublicListEntity<VideoEntity> pubVideo;

    private boolean isNet;

    private SetDialogFragment netDialog;
    /**
     * Replaced by each getVideo and getQuestionList call; addRecord reuses whichever instance was
     * created last.
     */
    HttpClientUtil engine;
    String msg;
    /**
     * Filled from the study-record save reply (schema 10001) and passed to UpdateVideoService as
     * mStudyRecordId.
     */
    String recordId;

    View rootView;

    @Override
    public View getContentView() {
        rootView = View.inflate(this, R.layout.activity_video, null);
        return rootView;
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initView() {
        img_adsDetailsPlay = findViewById(R.id.img_adsDetailsPlay);
        rl_btn_interlocution = findViewById(R.id.rl_btn_interlocution);
        rl_btn_interlocution.setOnClickListener(this);
        locution = findViewById(R.id.ll_locution);
        flFullScreen = findViewById(R.id.fl_full_screen);
        img_adsDetailsPlay.setOnClickListener(this);
        etVideoEdit = findViewById(R.id.et_video_edit);
        listInterlocution = findViewById(R.id.list_interlocution);
        rlCommentNot = findViewById(R.id.rl_comment_not);
        tv_wendantitle = findViewById(R.id.tv_wendantitle);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
    }

    private void initData() {
        // If the intent carries no extras, every id stays null, and the string concatenation in
        // the request URLs below writes the text "null" for it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            courseId = extras.getString("courseId");//课程主键
            courseWareId = extras.getString("courseWareId");//课件主键
            vUrl = extras.getString("url");
            fileName = extras.getString("fileName");
            type = extras.getString("type");
            courseDetailsId = extras.getString("courseDetailsId");//章节主键
            courseVideoCoursewareId = extras.getString("courseVideoCoursewareId");//视频课件主键
        }
        // The player must exist before getVideo runs, because the schema 2009 reply calls
        // player.showThumbnail. Touch stays forbidden until playback is started.
        player = new PlayerView(this, rootView);
        player.setProcessDurationOrientation(LinearLayout.HORIZONTAL);
        player.setScaleType(1);
        player.forbidTouch(true);
        player.hideCenterPlayer(true);
        player.hideMenu(false);
        player.setFullScreenInterface(VideoActivity.this);

        // getVideo must run before addRecord because it creates the engine that addRecord posts
        // through. The user id falls back to an empty string when none is stored.
        getVideo();
        initPlayer(vUrl, fileName);
        img_adsDetailsPlay.setOnClickListener(this);
        addRecord(courseId, courseVideoCoursewareId, SPUtils.get(this, "user_id", "").toString());
    }

    // 获取视频详情
    private void getVideo() {
        // The video id is the courseWareId extra, and the reply arrives in OnProtocalFinished
        // under schema 2009.
        String url = "http://api.example/app/videoDetail/listById";
        engine = new HttpClientUtil(mContext);
        engine.setObserver(this);
        url = url + "?videoId=" + courseWareId;
        engine.doGet(url, 2009);
    }

    private void getQuestionList() {
        String url = "http://api.example/questionAnswer/questionAnswer";
        engine = new HttpClientUtil(mContext);
        engine.setObserver(this);
        // For example, courseId "42" yields ...questionAnswer?courseId=42&pageNum=1&rows=10.
        url = url + "?courseId=" + courseId + "&pageNum=" + page + "&rows=" + rows;
        engine.doGet(url, ConstUtils.GET_VIDEO_COMMENT);
    }

    /**
     * Dispatches each reply by the schema number passed with its request: 2009 is the video
     * detail, GET_VIDEO_COMMENT is the question list, and 10001 is the study-record save. Schemas
     * 4 and 3013 are only logged, and schema 4 also stores the reply's msg when its code is 0. Any
     * other schema is ignored.
     */
    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        if (curSchema == 2009) {
            // The thumbnail is requested only when the reply parses, its code is 0 and its data
            // list is non-empty. The activity itself is passed as the listener, so onShowThumbnail
            // then loads the first item's picture.
            pubVideo = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<VideoEntity>>() {
            }.getType());
            if (pubVideo != null) {
                if (pubVideo.getCode() == 0) {
                    if (pubVideo.getData() != null && pubVideo.getData().size() > 0) {
                        //显示封面
                        player.showThumbnail(this);
                    }
                }
            }
        } else if (curSchema == ConstUtils.GET_VIDEO_COMMENT) {
            PublicListEntity<VideoCommentEntity> pubComment = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<VideoCommentEntity>>() {
            }.getType());
            if (pubComment != null && pubComment.getCode() == 0) {
                if (pubComment.getData() != null && pubComment.getData().size() > 0) {
                    // The header shows the server's total count rather than the size of this page;
                    // a total of 23 with ten rows returned shows 问答区(23).
                    tv_wendantitle.setText("问答区(" + pubComment.getTotal() + ")");
                    listInterlocution.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    // A new adapter and layout manager are set on every reply, and since onResume
                    // requests the list each time, each return to this screen rebuilds the list.
                    listInterlocution.setAdapter(new TextListAdapter(VideoActivity.this, pubComment.getData()));
                    rlCommentNot.setVisibility(View.GONE);
                    listInterlocution.setVisibility(View.VISIBLE);
                } else {  //没有评论
                    rlCommentNot.setVisibility(View.VISIBLE);
                    listInterlocution.setVisibility(View.GONE);
                    tv_wendantitle.setText("问答区(0)");
                }
            } else if (pubComment != null) {
                ToastUtils.showToast(VideoActivity.this, pubComment.getMsg());
            }
        } else if (curSchema == 4) {
            Log.e("tag_success", "" + obj.toString());
            try {
                JSONObject jsonObject = new JSONObject(obj.toString());
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    msg = jsonObject.getString("msg");
                    Log.e("tag_msg", "" + msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (curSchema == 3013) {
            Log.e("tag_", "" + obj.toString());
        } else if (curSchema == 10001) {//学习记录
            // An empty body is skipped. A reply with code 0 stores its data field as the record
            // id, and any other code leaves recordId unchanged.
            if (obj != null && !obj.toString().equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        recordId = jsonObject.getString("data");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Errors from every schema land here; only a non-empty text from HttpError produces a toast.
     */
    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        String errorStr = HttpError.getErrorStr(errorCode);
        if (!errorStr.equals("")) {
            ToastUtils.showToast(VideoActivity.this, errorStr);
        }

    }

    private void initPlayer(String url, String videoName) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Not reference-counted: this acquire and the one in onResume hold one lock, which onPause
        // releases however the screen is left.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "liveTAG");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        // The source list holds a single stream labelled 标清 that points at the URL from the
        // intent. The network dialog is built here so it exists before the play button can be
        // clicked.
        list = new ArrayList<VideoijkBean>();
        initNetDialog();

        VideoijkBean videoijkBean = new VideoijkBean();
        videoijkBean.setStream("标清");
        videoijkBean.setUrl(url);
        list.add(videoijkBean);

        player.setTitle(videoName);
        player.setPlaySource(list);
    }

    /**
     * Pausing releases the screen wake lock and calls MediaUtils.muteAudioFocus with true;
     * onResume reverses both and also reloads the question list.
     */
    @Override
    protected void onPause() {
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
        getQuestionList();
        if (player != null) {
            player.onResume();
        }
        MediaUtils.muteAudioFocus(mContext, false);
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and destroyed before super.onDestroy.
        if (player != null) {
            player.stopPlay();
            player.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Static, so one lock is shared by all instances of this activity; it guards only the
     * wake-lock release in onBackPressed.
     */
    static Lock lock = new ReentrantLock();

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, it returns true and the activity stays
        // open. Otherwise the activity closes and the wake lock is released here, with any
        // exception from the release swallowed.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
            try {
                lock.lock();
                if (wakeLock != null) {
                    wakeLock.release();
                    Log.v("tag", "Releasing wakelock");
                } else {
                    Log.e("tag", "Wakelock reference is null");

                }
            } catch (Exception e) {
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Full screen hides the question area and the ask button and stretches the player frame to
     * fill its parent. Leaving full screen restores them and sets the frame back to a 210 dp
     * height, converted through ViewUtils.dpToPx.
     */
    @Override
    public void FullScreen(boolean isFull) {
        isFullVideo = isFull;
        if (isFull) {
            locution.setVisibility(View.GONE);
            rl_btn_interlocution.setVisibility(View.GONE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) flFullScreen.getLayoutParams(); //取播放区域当前的布局参数
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            flFullScreen.setLayoutParams(linearParams);
        } else {
            locution.setVisibility(View.VISIBLE);
            rl_btn_interlocution.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) flFullScreen.getLayoutParams(); //取播放区域当前的布局参数
            linearParams.height = ViewUtils.dpToPx(getResources(), 210f);
            linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            flFullScreen.setLayoutParams(linearParams);
        }
    }

    /**
     * The isForbid argument is not used. The choice rests on the last value FullScreen stored, so
     * the bars are hidden in full screen and the translucent-navigation flag is cleared otherwise.
     */
    @Override
    public void isForbidTouch(boolean isForbid) {
        if (isFullVideo) {
            hideBottomUIMenu();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Sends progress in whole seconds, truncated. A position of 65432 ms sends "65", while
     * anything under 1000 ms rounds to 0 and nothing is sent. The service receives the current
     * recordId, which is whatever the study-record reply has stored so far.
     */
    @Override
    public void pause() {
        if (isStartVideo) {
            int currentPoi = player.getCurrentPosition();//毫秒
            if (currentPoi != 0) {
                int calCurTime = currentPoi / 1000;
                Log.e("tag_pause", "" + calCurTime);
                if (calCurTime != 0) {
                    Intent intent = new Intent(VideoActivity.this, UpdateVideoService.class);
                    intent.putExtra("mStudyRecordId", recordId);
                    intent.putExtra("mStudiedTime", String.valueOf(calCurTime));
                    startService(intent);
                }
            }
        }

    }


    @Override
    public void replay() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // 点击播放按钮，使用运营商网络时先提示
            case R.id.img_adsDetailsPlay:
                // The network type is read on every click, so a switch from Wi-Fi to mobile data
                // between clicks is caught.
                int netType = NetUtil.getNetworkType(this);
                isNet = (boolean) SPUtils.get(HuatecApplication.getInstance(), "isNet", false);
                // The carrier-network prompt is skipped when the stored "isNet" preference is
                // true. netDialog is created in initPlayer through initNetDialog, so it exists before
                // any click.
                if (!isNet && (netType == NetUtil.NETWORK_2G || netType == NetUtil.NETWORK_3G || netType == NetUtil.NETWORK_4G)) {
                    // These checks keep a second show call from running while the same fragment is
                    // already attached, visible or being removed.
                    if (!netDialog.isAdded() && !netDialog.isVisible() && !netDialog.isRemoving()) {
                        netDialog.show(getSupportFragmentManager(), "VideoAcitvity");
                    }
                } else {
                    try {
                        if (player != null) {
                            // Mirrors onCancel: touch is enabled, playback starts, the flag that
                            // lets pause() report progress is set, and the play button and back
                            // icon are hidden.
                            player.forbidTouch(false);
                            player.startPlay();
                            isStartVideo = true;
                            v.setVisibility(View.GONE);
                            mIvBack.setVisibility(View.GONE);
                        } else {
                            ToastUtils.showToast(this, "未获取播放资源");
                        }

                    } catch (Exception e) {
                        ToastUtils.showToast(this, "播发失败");
                    }
                }

                break;
            case R.id.rl_btn_interlocution:
                // The course id is passed under the key "majorId".
                Intent intent = new Intent(this, AddQuestionActivity.class);
                intent.putExtra("majorId", courseId);
                IntentUtils.startIntentActivity(this, intent);
                break;
            default:
                break;
        }

    }

    /**
     * A single dialog instance is reused for every prompt. Its "cancel" button is wired to
     * onCancel, which starts playback, and its "sure" button to onSure, which only closes the
     * dialog.
     */
    public void initNetDialog() {
        //显示运营商网络提示
        netDialog = new SetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "网络提示");
        bundle.putString("notify", "您正在使用的是运营商网络，继续观看可能产生超额流量费。");
        bundle.putString("sure", "取消观看");
        bundle.putString("cancel", "继续观看");
        bundle.putString("id", "0");
        netDialog.setArguments(bundle);
        netDialog.setOnSureOrCancelListener(this);
    }

    /**
     * Closing the prompt leaves the play button visible, so the user can click it again and get
     * the same prompt.
     */
    @Override
    public void onSure(String viewId) {
        netDialog.dismiss();
    }

    @Override
    public void onCancel(String viewId) {

        img_adsDetailsPlay.setVisibility(View.GONE);
        player.forbidTouch(false);
        player.startPlay();
        isStartVideo = true;
        mIvBack.setVisibility(View.GONE);
        netDialog.dismiss();
    }

    /**
     * Called through the OnShowThumbnailListener that was passed to player.showThumbnail after the
     * schema 2009 reply, so pubVideo has already been parsed at that point.
     */
    @Override
    public void onShowThumbnail(ImageView ivThumbnail) {
        if (pubVideo.getData().size() > 0) {//不为空时再显示封面
            Glide.with(this).load(pubVideo.getData().get(0).getPic()).into(ivThumbnail);
        }
    }

    /**
     * On API 12 to 18 this passes View.GONE as the system UI visibility. On API 19 and up it sets
     * the immersive flag set and translucent navigation. On API 11 and below nothing is changed.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Posts without a progress dialog, and the reply comes back under schema 10001, where it sets
     * recordId. It reuses the engine field, so it depends on getVideo having run first.
     */
    private void addRecord(String courseId, String sourceId, String createUser) {
        String url = "http://api.example/course/studyRecord/save";
        engine.setObserver(this);
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("courseId", courseId);//课程id
        param.put("sourceId", sourceId);//视频课件主键courseVideoCoursewareId
        param.put("createUser", createUser);
        // String.valueOf turns a missing type extra into the text "null" rather than failing.
        param.put("type", String.valueOf(this.type));
        param.put("fromMark", "2");
        engine.doPostNoDialog(url, param, 10001);


    }

}
