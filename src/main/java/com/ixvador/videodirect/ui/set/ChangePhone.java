/*
 * Handles the first step of rebinding the phone number. It shows the bound number masked, sends an
 * SMS code to it, and verifies the typed code before opening ChangePhoneFinish. The code button
 * starts a countdown in CountHandle and requests an SMS; the code field's watcher enables the next
 * button once six digits are typed. This activity observes both requests and tells them apart by
 * schema: 1001 is the SMS send and 1002 the verify. Any verify reply, an SMS-send reply with a
 * nonzero code, or a transport error sends message 1002 to CountHandle, which resets the
 * countdown. A PwBean posted on EventBus closes the screen.
 */
package com.ixvador.videodirect.ui.set;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhone extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver {
    private ImageView mIvBack;
    private TextView mTvTitle, mTvError;
    private EditText mEtPhone, mEtCode;
    private Button mBtnCode, mBtnFinish;
    private HttpClientUtil httpClientUtil;
    /**
     * The handler keeps only a weak reference to the activity, so queued countdown messages do not
     * hold it in memory.
     */
    private final CountHandle countHandle = new CountHandle(this);
    /**
     * count is the number of seconds shown on the code button; CountHandle decrements it and
     * resets it to 59.
     */
    private int count = 59;
    /**
     * isNext gates the next button, and clickAble blocks repeat SMS requests while the countdown
     * runs. A valid code enables next only while phoneFished is true; it starts true because the
     * number comes prefilled.
     */
    private boolean isNext = false, clickAble = true, phoneFished = true, codeFished = false;
    String phone;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinished(PwBean bean) {
        finish();
    }

    @Override
    public View getContentView() {
        // This registration pairs with the unregister in onDestroy, and onFinished receives events
        // only while registered.
        EventBus.getDefault().register(this);
        return View.inflate(this, R.layout.activity_change_phone, null);
    }

    @Override
    public void init() {
        initUI();
        initListener();
    }

    private void initUI() {
        mIvBack = (ImageView) findViewById(R.id.iv_public_back);
        mTvTitle = (TextView) findViewById(R.id.tv_public_title);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBtnCode = (Button) findViewById(R.id.bt_code);
        mBtnFinish = (Button) findViewById(R.id.bt_next);
        mIvBack.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        mTvTitle.setText("修改绑定手机");
        httpClientUtil = new HttpClientUtil(this);
        // The launching intent must carry extras; the real number is read from the phone key.
        phone = getIntent().getExtras().getString("phone");
        if (phone != null) {
            // A number of 11 or more characters is masked as its first three characters, then ***,
            // then everything from index 7, so 13812345678 shows as 138***5678. The full number
            // goes into the tag; a shorter or missing number leaves the text empty and the tag
            // null.
            if (phone.length() >= 11) {
                String start = phone.substring(0, 3);
                String end = phone.substring(7, phone.length());
                mEtPhone.setText(start + "***" + end);
                mEtPhone.setTag(phone);
                mBtnCode.setBackgroundResource(R.drawable.bg_phone_code_normal);
            }
        }
        // The field is read-only, so the number can only come from the intent extra.
        mEtPhone.setEnabled(false);

    }

    private void initListener() {
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty code field only clears the error text.
                if (!editable.toString().trim().equals("")) {
                    checkCode(editable.toString().trim());
                } else {
                    mTvError.setText("");
                }
            }
        });
    }

    private boolean checkPhone(String strPhone) {
        boolean isPhone = false;
        String re = "^\\d{11}$";
        Pattern pat = Pattern.compile(re);
        Matcher matcher = pat.matcher(strPhone);
        if (!matcher.find()) {
            phoneFished = false;
            mTvError.setText("请输出正确格式的手机号");
            isNext = false;
            mBtnFinish.setBackgroundResource(R.drawable.bg_change_pw_no_chose);
        } else {
            phoneFished = true;
            mTvError.setText("");
            isPhone = true;
        }
        return isPhone;
    }

    private boolean checkCode(String strCode) {
        boolean isRight = true;
        // Exactly six digits are accepted; 12345 or 12a456 show the format error and disable next.
        String re = "^\\d{6}$";
        Pattern pat = Pattern.compile(re);
        Matcher matcher = pat.matcher(strCode);
        if (!matcher.find()) {
            mTvError.setText("请输出正确格式的验证码");
            isNext = false;
            mBtnFinish.setBackgroundResource(R.drawable.bg_change_pw_no_chose);
            isRight = false;
        } else {
            mTvError.setText("");

            // A well-formed code enables next only while phoneFished is true.
            if (phoneFished) {
                isNext = true;
                mBtnFinish.setBackgroundResource(R.drawable.bg_change_pw_chose);
            }

        }
        return isRight;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_code:
                if (clickAble) {
                    // The tag, not the masked text, holds the real number, so a null or blank tag
                    // means no number was supplied.
                    if (mEtPhone.getTag() == null || mEtPhone.getTag().toString().trim().equals("")) {//未输入手机号
                        mTvError.setText("请输入手机号");
                    } else {
                        clickAble = false;
                        mBtnCode.setBackgroundResource(R.drawable.bg_phone_code_click);
                        // A zero-delay message shows the first countdown value at once, while the
                        // SMS request goes out in the same click.
                        countHandle.sendEmptyMessageDelayed(1001, 0);
                        getCode(mEtPhone.getTag().toString().trim(), "13");
                    }
                }
                break;
            case R.id.bt_next:
                if (isNext) {
                    // This two-argument overload runs the network verification, sending the real
                    // number from the tag together with the typed code.
                    checkCode(mEtPhone.getTag().toString().trim(), mEtCode.getText().toString().trim());
                }
                break;
            case R.id.iv_public_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * @param phone 手机号
     * @param type  验证码类型
     */
    private void getCode(String phone, String type) {
        String url = "https://api.vendor-smart.example/v1/sso/sso_send_sms?uid=" + SPUtils.get(this, "user_id", "").toString() + "&smstype=" + type + "&phone=" + phone;
        httpClientUtil.setObserver(this);
        // The SMS send runs without the dialog that doPost shows for verification; schema 1001
        // routes its reply to the send branch.
        httpClientUtil.doPostNoDialog(url, new HashMap<>(), 1001);
    }

    /**
     * @param phone 手机号
     * @param code
     */
    private void checkCode(String phone, String code) {
        String url = "https://idsapi.vendor.example/v1/sso/vali_smscode?mobile_phone=" + phone + "&sms_code=" + code;
        httpClientUtil.setObserver(this);
        // Schema 1002 routes this reply to the verify branch of OnProtocalFinished.
        httpClientUtil.doPost(url, new HashMap(), 1002);
    }

    private static class CountHandle extends Handler {
        private final WeakReference<ChangePhone> weakReference;

        public CountHandle(ChangePhone activity) {
            weakReference = new WeakReference<ChangePhone>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangePhone activity = weakReference.get();
            // Each 1001 message writes the current count, then decrements it and reposts itself
            // one second later, so the button shows 59, 58 and so on down to 0. At 0 it restores
            // the normal background and label, resets count to 59 and sets clickAble back to true:
            // sixty ticks from a click.
            if (msg.what == 1001) {
                if (activity != null) {
                    if (activity != null) {
                        activity.mBtnCode.setText("重新发送(" + activity.count + ")");
                        if (activity.count > 0) {
                            activity.count--;
                            sendEmptyMessageDelayed(1001, 1000);
                        } else {
                            removeMessages(1001);
                            activity.mBtnCode.setBackgroundResource(R.drawable.bg_phone_code_normal);
                            activity.count = 59;
                            activity.mBtnCode.setText("获取验证码");
                            activity.clickAble = true;
                        }
                    }
                }
            } else {
                // Any other message, here 1002, stops the countdown at once and makes the button
                // clickable again.
                removeMessages(1001);
                activity.mBtnCode.setBackgroundResource(R.drawable.bg_phone_code_normal);
                activity.count = 59;
                activity.mBtnCode.setText("获取验证码");
                activity.clickAble = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending message stops the countdown from touching views after
        // destruction.
        countHandle.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void OnProtocalFinished(Object result, int curSchema) {
        Log.e("tag_finished", "" + result.toString());
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            String msg = jsonObject.getString("msg");
            int code = jsonObject.getInt("code");
            // Every verify reply resets the countdown before its code is examined.
            if (curSchema == 1002) {
                countHandle.sendEmptyMessage(1002);
                //验证码验证成功
                if (code == 200) {
                    IntentUtils.startActivity(this, ChangePhoneFinish.class);
                } else {
                    mTvError.setText(msg);
                }
            } else if (curSchema == 1001) {

                // Only a code of 0 leaves the countdown running; any other value resets it and
                // shows msg.
                if (code != 0) {
                    countHandle.sendEmptyMessage(1002);
                    mTvError.setText(msg);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        // A transport failure of either request resets the countdown without showing a message.
        countHandle.sendEmptyMessage(1002);
    }
}
