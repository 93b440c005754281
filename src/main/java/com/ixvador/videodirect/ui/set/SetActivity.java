/*
 * Runs the settings screen, showing the app version, current cache size, a stored network switch
 * and the masked bound phone, and opening feedback, password and phone screens. Logout and cache
 * clearing each go through one of two SetDialogFragment instances built in initObj with an id, "1"
 * for logout and "0" for clearing, that comes back through onSure and onCancel. onSure only
 * dismisses the dialog, and onCancel performs the logout or the clearing. init calls initUI,
 * initObj and initListener in that order, because each step uses views or dialogs created by the
 * one before. onStart re-reads the stored phone each time the screen comes to the front.
 */
package com.ixvador.videodirect.ui.set;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.ui.LoginActivity;
import com.ixvador.videodirect.utils.ApkUtil;
import com.ixvador.videodirect.utils.DataCleanUtils;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetActivity extends BaseActivity implements View.OnClickListener, SetDialogFragment.OnSureOrCancelListener {


    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvVersion;
    private TextView mTvCache;
    private TextView mTvChange;
    private TextView mTvAdvice;
    private TextView mTvOut;
    private SwitchCompat switchCompat;
    private LinearLayout clearLayout;
    /**
     * Created once in initObj and reused for every show; onClick checks isAdded so the same
     * instance is never shown twice.
     */
    SetDialogFragment outDialog;
    SetDialogFragment clearDialog;
    private RelativeLayout mLayoutPhone;
    private TextView mTvPhone;


    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_set, null);
    }

    @Override
    public void init() {
        // initObj writes to views found by initUI, and initListener attaches this activity to
        // dialogs created by initObj, so the order must stay.
        initUI();
        initObj();
        initListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinished(UpdatePhone updatePhone) {

    }

    private void initObj() {
        //退出dialog
        outDialog = new SetDialogFragment();
        Bundle bundleOut = new Bundle();
        bundleOut.putString("title", "您确定要退出账号吗？");
        bundleOut.putString("notify", "退出后将接收不到此账号下任何课程更新的消息推送");
        bundleOut.putString("sure", "取消");
        bundleOut.putString("cancel", "退出帐号");
        // Echoed back through onSure and onCancel so this activity can tell the logout dialog from
        // the clear dialog.
        bundleOut.putString("id", "1");
        outDialog.setArguments(bundleOut);
        //清除缓存dialog
        clearDialog = new SetDialogFragment();
        Bundle bundleClear = new Bundle();
        // No "title" key here; id "0" also makes SetDialogFragment hide its title view.
        bundleClear.putString("notify", "您确定要清除缓存吗？");
        bundleClear.putString("sure", "取消");
        bundleClear.putString("cancel", "确定");
        bundleClear.putString("id", "0");
        clearDialog.setArguments(bundleClear);

        mTvTitle.setText(getString(R.string.tv_set));
        mTvVersion.setText("版本 " + ApkUtil.getVersionName(this));
        //获取当前缓存
        try {
            // If the size lookup throws, the label keeps its layout text.
            mTvCache.setText(DataCleanUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        mTvAdvice.setOnClickListener(this);
        mTvOut.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvCache.setOnClickListener(this);
        outDialog.setOnSureOrCancelListener(this);
        clearDialog.setOnSureOrCancelListener(this);

        // Read from the application context with a false default.
        boolean isSwitch = (Boolean) SPUtils.get(HuatecApplication.getInstance(), "isNet", false);
        // setChecked runs before any listener is attached, so loading the stored value writes
        // nothing back.
        switchCompat.setChecked(isSwitch);
        switchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved on click, so only user taps change the stored value.
                SPUtils.put(HuatecApplication.getInstance(), "isNet", switchCompat.isChecked());
            }
        });
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("tag_check", isChecked + "");
            }
        });
    }

    public void initUI() {
        mTvTitle = (TextView) findViewById(R.id.tv_public_title);
        mIvBack = (ImageView) findViewById(R.id.iv_public_back);
        switchCompat = (SwitchCompat) findViewById(R.id.switch_compat);
        mTvAdvice = (TextView) findViewById(R.id.tv_advice);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        mTvOut = (TextView) findViewById(R.id.tv_out);
        switchCompat = (SwitchCompat) findViewById(R.id.switch_compat);
        clearLayout = (LinearLayout) findViewById(R.id.layout_clear);
        mTvChange = (TextView) findViewById(R.id.tv_pw);
        mLayoutPhone = (RelativeLayout) findViewById(R.id.layout_phone);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvOut.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        mTvChange.setOnClickListener(this);
        mLayoutPhone.setOnClickListener(this);

    }

    private String phoneNum = "";

    @Override
    protected void onStart() {
        super.onStart();
        // ChangePhoneFinish writes this same "mobile" key after a successful change.
        String strPhone = SPUtils.get(this, "mobile", "").toString();
        // Values shorter than 11 characters hide the phone row. Otherwise the first three and
        // everything from index 7 are kept: "13812345678" shows as "138***5678".
        if (strPhone != null && strPhone.length() >= 11) {
            String start = strPhone.substring(0, 3);
            String end = strPhone.substring(7, strPhone.length());
            mTvPhone.setText(start + "***" + end);
            // Passed to ChangePhone under "phone" when the row is tapped.
            phoneNum = strPhone;
        } else {
            mLayoutPhone.setVisibility(View.GONE);
        }
    }

    private void openAddAdviceFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AddAdviceFragment fragment = new AddAdviceFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        // Added over the current content and put on the back stack, so Back removes the fragment
        // before it leaves the activity.
        ft.add(R.id.content_fragment, fragment);
        ft.addToBackStack(AddAdviceFragment.class.getSimpleName());
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.tv_advice:// 我要反馈
                openAddAdviceFragment();
                break;
            case R.id.layout_phone:
                Bundle bundle = new Bundle();
                bundle.putString("phone", phoneNum);
                bundle.putString("from", "set");
                IntentUtils.startActivityWithBean(this, ChangePhone.class, bundle);
                break;
            case R.id.tv_pw:// 修改密码
                IntentUtils.startActivity(this, ChangePassWord.class);
                break;
            case R.id.tv_out:
                // Showing a DialogFragment that is already added throws an IllegalStateException,
                // so repeated taps are ignored while it is up.
                if (!outDialog.isAdded() && !outDialog.isVisible() && !outDialog.isRemoving()) {
                    outDialog.show(getSupportFragmentManager(), "SetDialogFragmentOut");
                }
                break;
            case R.id.layout_clear:
            // The cache row and the cache size label both open the clear dialog.
            case R.id.tv_cache:
                if (!clearDialog.isAdded() && !clearDialog.isVisible() && !clearDialog.isRemoving()) {
                    clearDialog.show(getSupportFragmentManager(), "SetDialogFragmentClear");
                }
                break;
        }
    }

    private void logout() {
        String url = "http://studyapi.company.example/logout";
        HttpClientUtil httpClientUtil = new HttpClientUtil(this);
        httpClientUtil.setObserver(new ProtocalEngineObserver() {
            @Override
            public void OnProtocalFinished(Object result, int curSchema) {
            }

            @Override
            public void OnProtocalError(int errorCode, int curSchema) {

            }
        });
        // The response and any error are ignored; onCancel clears local state without waiting for
        // this request.
        httpClientUtil.doGet(url, ConstUtils.LOGOUT);
    }

    /**
     * 设置dialog点击事件
     */
    @Override
    public void onSure(String id) {
        // 点击取消
        if (id.equals("1")) {
            // The sure button only closes the dialog, whichever dialog sent it.
            outDialog.dismiss();
        } else if (id.equals("0")) {
            clearDialog.dismiss();
        }
    }

    @Override
    public void onCancel(String id) {
        if (id.equals("1")) {// 退出帐号
            // The server logout request is started first, then the push alias is set to empty and
            // application state is cleared before the login screen replaces this one.
            logout();
            //清空极光推送绑定的userId
            JPushInterface.setAlias(this, 1, "");
            HuatecApplication.getInstance().exit();
            HuatecApplication.getInstance().delUserInfo();
            IntentUtils.startActivityAndFinish(this, LoginActivity.class);
            outDialog.dismiss();
        } else {// 清空缓存
            try {
                // The size is read again after clearing so the label shows what remains.
                DataCleanUtils.clearAllCache(getApplicationContext());
                mTvCache.setText(DataCleanUtils.getTotalCacheSize(getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            clearDialog.dismiss();
        }

    }
}
