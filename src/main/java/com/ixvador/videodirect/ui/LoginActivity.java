/*
 * Signs the user in with account and password, or goes straight to the main screen when a user id
 * is already stored in preferences. A tap on the login button checks that neither field is empty,
 * then posts both. On a reply with code 200, the data object is written key by key into
 * preferences, parsed with Gson into a UserInfo held by the application, and used to set the push
 * alias; the main screen then replaces this one. Any other code shows the server's msg, and a
 * transport error shows the text HttpError gives for its code.
 */
package com.ixvador.videodirect.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.UserInfo;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.var.DefineUrl;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 登录：账号和密码登录，成功后保存用户信息并进入主页；已登录的用户直接进入主页。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtAccount;
    private EditText mEtPassword;
    private Button mBtLogin;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_login, null);
    }

    @Override
    public void init() {
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mBtLogin.setOnClickListener(this);
        // The stored user id marks a signed-in user: saveUserInfo writes it on success, so any
        // non-empty value skips this screen. finish() takes the login screen off the back stack,
        // so Back won't return to it.
        if (!TextUtils.isEmpty(SPUtils.get(this, "user_id", "").toString())) {
            IntentUtils.startActivity(this, MainActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed, so input made only of spaces counts as empty and no request is
        // sent.
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, "账号和密码不能为空");
            return;
        }
        login(account, password);
    }

    private void login(String account, String password) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(this);
        httpClientUtil.setObserver(new ProtocalEngineObserver() {
            @Override
            public void OnProtocalFinished(Object result, int curSchema) {
                try {
                    // Only code 200 counts as success. A reply that is not JSON, or lacks code,
                    // msg or data, throws JSONException, which is only printed, and the user stays
                    // on this screen.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getInt("code") != 200) {
                        ToastUtils.showToast(LoginActivity.this, jsonObject.getString("msg"));
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Preferences are written before the UserInfo is built, so the id the startup
                    // check reads is stored before the main screen opens.
                    saveUserInfo(data);
                    UserInfo userInfo = new Gson().fromJson(data.toString(), UserInfo.class);
                    HuatecApplication.getInstance().setUserInfo(userInfo);
                    // The user id becomes the push alias for this device.
                    JPushInterface.setAlias(LoginActivity.this, 1, userInfo.getUser_id());
                    IntentUtils.startActivity(LoginActivity.this, MainActivity.class);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnProtocalError(int errorCode, int curSchema) {
                ToastUtils.showToast(LoginActivity.this, HttpError.getErrorStr(errorCode));
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginName", account);
        params.put("password", password);
        // ConstUtils.LOGIN comes back as curSchema. This observer does not read it, because this
        // client sends only this one request.
        httpClientUtil.doBodyPost("http://studyapi.company.example" + DefineUrl.login, params, ConstUtils.LOGIN);
    }

    /**
     * HuatecApplication读取的用户信息键
     */
    private static final String[] USER_KEYS = {"user_id", "create_time", "email", "head_img", "true_name",
            "dep_id", "dep_name", "logid", "sex", "mobile", "role_code", "update_time"};

    /**
     * Copies every key in USER_KEYS from the reply into preferences. optString stores an empty
     * string for a missing key, so a reply without user_id leaves the startup check unmet on the
     * next launch.
     */
    private void saveUserInfo(JSONObject data) {
        for (String key : USER_KEYS) {
            SPUtils.put(this, key, data.optString(key));
        }
    }
}
