/*
 * Base screen that removes the title bar, shows the subclass's content view, records the screen
 * size, registers itself with HuatecApplication, calls the subclass's init and then posts a
 * page-visit record named by the class's simple name. onCreate calls getContentView before init,
 * so the views already exist when init runs. The visit is sent through this activity's own
 * HttpClientUtil, whose observer only logs the reply. getResources resets the configuration to
 * defaults on every call.
 */
package com.ixvador.videodirect.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity{
    /**
     * Set to this in onCreate, so it is null until onCreate runs.
     */
    public Context mContext;

    /**
     * 屏幕的宽度
     */
    private int screenWidth;
    /**
     * 屏幕的高度
     */
    private int screenHeight;

    private HttpClientUtil httpClientUtil;


    public abstract void init();
    public abstract View getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;

        // Window features such as the no-title request must be set before content is added, so
        // this call stays after requestWindowFeature.
        setContentView(getContentView());

        //获取屏幕的宽度和高度
        getScreenWidthAndHeight();
        //HuatecApplication添加Activity
        HuatecApplication.getInstance().addActivity(this);
        init();

        // This must be created before recordPageVisit, which uses it straight away.
        httpClientUtil = new HttpClientUtil(this);

        /**
         * 记录页面访问
         */
        recordPageVisit(getClass().getSimpleName());
    }

    /**
     * 记录页面访问
     */
    private void recordPageVisit(String visitUrl) {
        String interfaceUrl = "http://api.example/system/pvVisitRecord/save";
        // Replaces any observer already on this activity's client; both the reply and any error
        // code are only logged.
        httpClientUtil.setObserver(new ProtocalEngineObserver() {
            @Override
            public void OnProtocalFinished(Object object, int curSchema) {
                Log.e("tag_success_base", "" + object.toString());
            }

            @Override
            public void OnProtocalError(int errorCode, int curSchema) {
                Log.e("tag_OnProtocalError", "" + errorCode);
            }
        });
        // createUser is the user_id stored through SPUtils, or an empty string when none has been
        // saved.
        HashMap<String, Object> params = new HashMap<>();
        params.put("visitUrl", visitUrl);
        params.put("createUser", SPUtils.get(this, "user_id", ""));
        httpClientUtil.doPostNoDialog(interfaceUrl, params, 3013);
    }

    /**
     * 获取屏幕的宽度和高度
     */
    private void getScreenWidthAndHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeigh() {
        return screenHeight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults resets values such as fontScale to 1, and applying it on each getResources
        // call stops text sizes from following the system font scale setting.
        config.setToDefaults();

        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
