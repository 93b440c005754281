/*
 * Application subclass that sets up process-wide services at startup and holds shared state for
 * the app's screens. onCreate initialises the request layer, restores the signed-in user from
 * stored preferences, configures the image loader with its cache directory, starts push and
 * analytics, and reads the version code. The instance is published through getInstance() from the
 * constructor, so it exists before onCreate runs. The user record, answer list and opened
 * activities live here for other screens to read and change.
 */
package com.ixvador.videodirect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.ixvador.videodirect.bean.UserInfo;
import com.ixvador.videodirect.ui.lineTask.bean.AnswerListBean;
import com.ixvador.videodirect.utils.ApkUtil;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.UnlimitedDiscCache;
import com.ixvador.videodirect.web.http.RequestManager;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HuatecApplication extends Application {

    private final static String realmName = "appdata.realm";

    /**
     * Filled by addActivity. exit() finishes each non-null entry.
     */
    public List<Activity> activities = new ArrayList<>();

    private static HuatecApplication sInstance;


    public static String packageName;

    public static int userType;

    /**
     * Set by initImageLoader. Until then, getCacheDir falls back to the platform directory.
     */
    private static File cacheDir;

    private UserInfo mUserInfo;


    public List<AnswerListBean> getAnswerBean() {
        return answerBean;
    }

    public void setAnswerBean(List<AnswerListBean> answerBean) {
        this.answerBean = answerBean;
    }

    private List<AnswerListBean> answerBean;

    public HuatecApplication() {
        // Assigned in the constructor, which the platform calls once per process before onCreate.
        sInstance = this;
    }

    public static HuatecApplication getInstance() {
        return sInstance;
    }


    @Override
    public void onCreate() {
        // Runs before super.onCreate and before the setup steps below.
        RequestManager.init();
        super.onCreate();
        initUserInfo();
        initImageLoader(getApplicationContext());
        //极光推送注册
        initPush();
        readVersionCode();
    }

    private void readVersionCode() {
        ApkUtil.getVersionCode(getApplicationContext());
    }

    private void initPush() {
        // Debug mode is switched on for both push and analytics regardless of BuildConfig.DEBUG.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        //极光统计
        JAnalyticsInterface.setDebugMode(true);
        JAnalyticsInterface.init(this);
        JAnalyticsInterface.initCrashHandler(this);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }


    public static void exitclear() {
    }


    public void exit() {
        for (Activity ac : activities) {
            if (ac != null) {
                ac.finish();
            }
        }
    }


    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    private void initUserInfo() {
        // An empty user_id means no signed-in user, and mUserInfo then stays null. Every field is
        // read with an empty-string default.
        String userid = SPUtils.get(this, "user_id", "").toString();
        if (!TextUtils.isEmpty(userid)) {
            UserInfo userInfo = new UserInfo();
            userInfo.setCreate_time(SPUtils.get(this, "create_time", "").toString());
            userInfo.setEmail(SPUtils.get(this, "email", "").toString());
            userInfo.setHead_img(SPUtils.get(this, "head_img", "").toString());
            userInfo.setTrue_name(SPUtils.get(this, "true_name", "").toString());
            userInfo.setDep_id(SPUtils.get(this, "dep_id", "").toString());
            userInfo.setDep_name(SPUtils.get(this, "dep_name", "").toString());
            userInfo.setLogid(SPUtils.get(this, "logid", "").toString());
            userInfo.setSex(SPUtils.get(this, "sex", "").toString());
            userInfo.setMobile(SPUtils.get(this, "mobile", "").toString());
            userInfo.setRole_code(SPUtils.get(this, "role_code", "").toString());
            userInfo.setUpdate_time(SPUtils.get(this, "update_time", "").toString());
            userInfo.setUser_id(userid);
            mUserInfo = userInfo;
        }
    }
    /**
     * Writes empty strings rather than removing keys. initUserInfo treats the empty user_id as
     * signed out, so the next start restores no user.
     */
    public void delUserInfo() {
        SPUtils.put(this, "user_id", "");
        SPUtils.put(this, "create_time", "");
        SPUtils.put(this, "email", "");
        SPUtils.put(this, "head_img", "");
        SPUtils.put(this, "true_name", "");
        SPUtils.put(this, "dep_id", "");
        SPUtils.put(this, "dep_name", "");
        SPUtils.put(this, "logid", "");
        SPUtils.put(this, "sex", "");
        SPUtils.put(this, "mobile", "");
        SPUtils.put(this, "role_code", "");
        SPUtils.put(this, "update_time", "");

        mUserInfo = null;
    }

    @Override
    public File getCacheDir() {
        // Once initImageLoader has run, this returns the image-loader cache directory, so callers
        // of getCacheDir share that folder. Before that it returns the default.
        return cacheDir != null ? cacheDir : super.getCacheDir();
    }


    public static void initImageLoader(Context context) {
        cacheDir = StorageUtils.getCacheDirectory(context);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);

        // Decoded images are capped at 480 by 800 pixels, both in memory and for the disk cache.
        config.memoryCacheExtraOptions(480, 800);
        config.diskCacheExtraOptions(480, 800, null);
        config.threadPoolSize(3);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Processing order, default display options and downloader are each set twice below. The
        // later call replaces the earlier one, so tasks run LIFO and downloads use the timeouts
        // given further down.
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCacheSizePercentage(13);
        config.diskCache(new UnlimitedDiscCache(cacheDir));
        config.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        config.imageDownloader(new BaseImageDownloader(context));
        config.imageDecoder(new BaseImageDecoder(true));
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        config.memoryCacheSize(2 * 1024 * 1024);
        config.discCacheSize(50 * 1024 * 1024);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.discCacheFileCount(100); //缓存的文件数量
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        // Connect timeout of 5 seconds and read timeout of 30 seconds, given in milliseconds.
        config.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)); //超时时间
        config.writeDebugLogs();


        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }
}
