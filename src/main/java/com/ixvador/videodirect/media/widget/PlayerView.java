/*
 * Drives a VideoView subclass and the control widgets found by id under rootView. Clicks toggle
 * the bars, play or pause, go back, or switch orientation, and progressUpdater refreshes the seek
 * bar, time, play label and centre button once a second while playing. The URL from setPlaySource
 * is opened lazily on the next startPlay, tracked by needOpen, which stopPlay and errors set
 * again. Full-screen state changes only through changeFullScreen and is reported to
 * FullScreenInterface. The host Activity forwards its lifecycle, configuration and back-press
 * calls.
 */
package com.ixvador.videodirect.media.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.media.bean.VideoijkBean;
import com.ixvador.videodirect.media.listener.OnPlayerBackListener;
import com.ixvador.videodirect.media.listener.OnShowThumbnailListener;

import java.util.List;
import java.util.Locale;

/**
 * 视频播放器：系统 VideoView 加上封面、标题栏（返回、标题、清晰度）和底栏（播放/暂停、进度、时长、全屏），
 * 这些控件在各播放界面 fl_full_screen 里引入的 media_player 布局中。
 */
public class PlayerView {

    /** 画面铺满播放区域；其他值保持视频比例居中显示 */
    public static final int SCALETYPE_FILL = 0;

    private final Activity activity;
    private final Surface videoView;
    private final ImageView ivThumbnail;
    private final TextView tvCenterPlay;
    private final View topBar;
    private final TextView tvTitle;
    private final TextView tvMenu;
    private final View bottomBar;
    private final TextView tvPlay;
    private final LinearLayout llProcess;
    private final SeekBar seekBar;
    private final TextView tvTime;
    private final TextView tvFull;
    /**
     * new Handler() binds to the looper of the thread that constructs this object, and every
     * updater post runs on that thread.
     */
    private final Handler handler = new Handler();

    private String url;
    /**
     * While needOpen is true the URL must be handed to the video view before starting. It begins
     * true so that the first startPlay opens the source.
     */
    private boolean needOpen = true;
    private boolean isForbidTouch;
    private boolean isHideCenterPlayer;
    private boolean isHideBottomBar;
    private boolean isShowControl = true;
    private boolean isFullScreen;
    /**
     * wasPlaying and position carry playback state from onPause to onResume.
     */
    private boolean wasPlaying;
    private int position;
    private FullScreenInterface fullScreenInterface;
    private OnPlayerBackListener playerBackListener;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int current = videoView.getCurrentPosition();
            // getDuration can be negative before the source is prepared, so it is clamped to 0 to
            // keep the seek bar's max valid.
            int duration = Math.max(videoView.getDuration(), 0);
            seekBar.setMax(duration);
            seekBar.setProgress(current);
            tvTime.setText(formatTime(current) + "/" + formatTime(duration));
            boolean playing = videoView.isPlaying();
            tvPlay.setText(playing ? "暂停" : "播放");
            // The centre button shows only while paused and not hidden by hideCenterPlayer.
            tvCenterPlay.setVisibility(playing || isHideCenterPlayer ? View.GONE : View.VISIBLE);
            // Removing any pending copy first leaves at most one scheduled updater when several
            // callers post it close together.
            handler.removeCallbacks(this);
            if (playing) {
                // Reposting only while playing stops the ticks on pause or completion; every
                // play-state change posts the updater again.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PlayerView(Activity activity, View rootView) {
        this.activity = activity;
        // The media_video view in the layout must be this Surface class, or the cast throws.
        videoView = (Surface) rootView.findViewById(R.id.media_video);
        ivThumbnail = (ImageView) rootView.findViewById(R.id.media_thumbnail);
        tvCenterPlay = (TextView) rootView.findViewById(R.id.media_center_play);
        topBar = rootView.findViewById(R.id.media_top_bar);
        tvTitle = (TextView) rootView.findViewById(R.id.media_title);
        tvMenu = (TextView) rootView.findViewById(R.id.media_menu);
        bottomBar = rootView.findViewById(R.id.media_bottom_bar);
        tvPlay = (TextView) rootView.findViewById(R.id.media_play);
        llProcess = (LinearLayout) rootView.findViewById(R.id.media_process);
        seekBar = (SeekBar) rootView.findViewById(R.id.media_seek);
        tvTime = (TextView) rootView.findViewById(R.id.media_time);
        tvFull = (TextView) rootView.findViewById(R.id.media_full);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ivThumbnail.setVisibility(View.GONE);
                // Hides the cover once the source is prepared and starts the progress ticks.
                handler.post(progressUpdater);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.post(progressUpdater);
                if (fullScreenInterface != null) {
                    fullScreenInterface.replay();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Sets the source to be reopened, so the next startPlay passes the URI again
                // instead of restarting the failed player. Returning true tells MediaPlayer the
                // error is handled, so VideoView shows no error dialog and the completion listener
                // is not called.
                needOpen = true;
                handler.post(progressUpdater);
                if (fullScreenInterface != null) {
                    fullScreenInterface.replay();
                }
                return true;
            }
        });
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the player area toggles both bars, unless touch is forbidden.
                if (v.getId() == R.id.media_player) {
                    if (!isForbidTouch) {
                        showControl(!isShowControl);
                    }
                } else if (v.getId() == R.id.media_back) {
                    // In full screen, back leaves full screen first. Otherwise a registered back
                    // listener takes priority over the Activity's own back handling.
                    if (isFullScreen) {
                        onBackPressed();
                    } else if (playerBackListener != null) {
                        playerBackListener.onPlayerBack();
                    } else {
                        PlayerView.this.activity.onBackPressed();
                    }
                } else if (v.getId() == R.id.media_full) {
                    // The orientation is chosen from the current state before changeFullScreen
                    // flips it, so leaving full screen requests portrait and entering it requests
                    // landscape.
                    PlayerView.this.activity.setRequestedOrientation(isFullScreen
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    changeFullScreen(!isFullScreen);
                } else if (videoView.isPlaying()) {
                    pausePlay();
                } else {
                    startPlay();
                }
            }
        };
        rootView.findViewById(R.id.media_player).setOnClickListener(clicks);
        rootView.findViewById(R.id.media_back).setOnClickListener(clicks);
        tvFull.setOnClickListener(clicks);
        tvPlay.setOnClickListener(clicks);
        tvCenterPlay.setOnClickListener(clicks);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeking happens only when the finger lifts, not on every drag step. Progress is
                // in milliseconds because progressUpdater sets max to the duration.
                videoView.seekTo(bar.getProgress());
                handler.post(progressUpdater);
            }
        });
    }

    /** 进度条和时长的排列方向：LinearLayout.HORIZONTAL(0) 并排，VERTICAL(1) 上下 */
    public void setProcessDurationOrientation(int orientation) {
        // The argument is passed straight to LinearLayout, so only its two orientation constants
        // are meaningful.
        llProcess.setOrientation(orientation);
    }

    public void setScaleType(int scaleType) {
        // Only the flag changes here; requestLayout makes Surface measure again with it.
        videoView.fill = scaleType == SCALETYPE_FILL;
        videoView.requestLayout();
    }

    /** 禁止触摸时控制栏隐藏，点击播放区域也不再显示 */
    public void forbidTouch(boolean forbidTouch) {
        isForbidTouch = forbidTouch;
        // Forbidding touch hides both bars, and allowing it shows them again.
        showControl(!forbidTouch);
        if (fullScreenInterface != null) {
            fullScreenInterface.isForbidTouch(forbidTouch);
        }
    }

    public void hideCenterPlayer(boolean isHide) {
        isHideCenterPlayer = isHide;
        // Posting the updater applies the new flag to the centre button at once.
        handler.post(progressUpdater);
    }

    /** 隐藏标题栏右侧的清晰度 */
    public void hideMenu(boolean isHide) {
        tvMenu.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    public void hideBottonBar(boolean isHide) {
        isHideBottomBar = isHide;
        // Reapplies the current control visibility so the new bottom-bar flag takes effect
        // immediately.
        showControl(isShowControl);
    }

    public void setFullScreenInterface(FullScreenInterface fullScreenInterface) {
        this.fullScreenInterface = fullScreenInterface;
    }

    public void setPlayerBackListener(OnPlayerBackListener listener) {
        this.playerBackListener = listener;
    }

    /** 显示封面，由调用方把图片加载到封面控件 */
    public void showThumbnail(OnShowThumbnailListener listener) {
        ivThumbnail.setVisibility(View.VISIBLE);
        // listener must not be null; the cover view is handed to it to be filled.
        listener.onShowThumbnail(ivThumbnail);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** 播放源列表，播放第一个 */
    public void setPlaySource(List<VideoijkBean> list) {
        // The list must hold at least one entry, and only the first is used.
        url = list.get(0).getUrl();
        tvMenu.setText(list.get(0).getStream());
        // A new source must be opened on the next startPlay.
        needOpen = true;
    }

    public void startPlay() {
        if (needOpen) {
            videoView.setVideoURI(Uri.parse(url));
            needOpen = false;
        }
        // VideoView remembers a start requested before preparation and begins playing once the
        // source is prepared.
        videoView.start();
        handler.post(progressUpdater);
    }

    public void stopPlay() {
        videoView.stopPlayback();
        // stopPlayback releases the source, so the next startPlay must open it again.
        needOpen = true;
        handler.post(progressUpdater);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    private void pausePlay() {
        videoView.pause();
        handler.post(progressUpdater);
        if (fullScreenInterface != null) {
            fullScreenInterface.pause();
        }
    }

    public void onPause() {
        // These are read before pausePlay, because after pausing isPlaying would be false.
        wasPlaying = videoView.isPlaying();
        position = videoView.getCurrentPosition();
        pausePlay();
    }

    public void onResume() {
        // Playback resumes only if it was running at pause time, so a video the user paused stays
        // paused.
        if (wasPlaying) {
            // seekTo before startPlay restores the saved position, for example 65000 ms.
            videoView.seekTo(position);
            startPlay();
            wasPlaying = false;
        }
    }

    public void onDestroy() {
        // Removing pending ticks stops the updater from touching the views after destruction.
        handler.removeCallbacks(progressUpdater);
        videoView.stopPlayback();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than landscape, including undefined, counts as leaving full
        // screen.
        changeFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /** 全屏时返回竖屏并消费返回键 */
    public boolean onBackPressed() {
        if (isFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeFullScreen(false);
            // Returning true tells the caller the back press was consumed; false lets the Activity
            // handle it.
            return true;
        }
        return false;
    }

    private void changeFullScreen(boolean full) {
        isFullScreen = full;
        tvFull.setText(full ? "退出全屏" : "全屏");
        if (fullScreenInterface != null) {
            fullScreenInterface.FullScreen(full);
            // The forbid-touch state is sent again with every full-screen change.
            fullScreenInterface.isForbidTouch(isForbidTouch);
        }
    }

    private void showControl(boolean show) {
        isShowControl = show;
        topBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // The bottom bar needs both show and not hidden, while the top bar follows show alone.
        bottomBar.setVisibility(show && !isHideBottomBar ? View.VISIBLE : View.GONE);
    }

    private static String formatTime(int ms) {
        // Milliseconds are truncated to whole seconds, and minutes are not capped at 59; 3725000
        // ms gives 62:05.
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * 播放画面：SCALETYPE_FILL 时铺满播放区域，否则按视频比例居中（VideoView 本身的做法）
     */
    public static class Surface extends VideoView {

        /**
         * Set only by setScaleType. It defaults to false, so Surface keeps the video's aspect
         * ratio until told to fill.
         */
        boolean fill;

        public Surface(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (fill) {
                // getDefaultSize with 0 takes the spec size for EXACTLY and AT_MOST, filling the
                // area; for UNSPECIFIED it gives 0.
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
