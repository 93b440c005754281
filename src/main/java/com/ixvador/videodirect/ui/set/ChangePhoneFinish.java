/*
 * Lets the user enter a new phone number and a six-digit SMS code, request that code, and submit
 * both to change the bound phone. Text watchers re-validate the fields on every edit and update
 * the shared flags phoneFished, isNext, clickAble and isRun, which decide whether the code and
 * finish buttons act. A code-button tap posts request 1001, and its response starts CountHandle's
 * one-second countdown, which keeps the code button disabled until the count runs out. A finish
 * tap posts request 1003, and a response code of 200 stores the number, posts a PwBean on EventBus
 * and closes the screen. The activity registers on EventBus in getContentView, unregisters in
 * onDestroy, and also closes whenever a PwBean event arrives.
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

public class ChangePhoneFinish extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver {
    /**
     * Created with the activity and holding it only through a weak reference, so queued countdown
     * messages do not keep the screen alive; onDestroy empties its queue.
     */
    private final CountHandle countHandle = new CountHandle(this);
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvError;
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnCode;
    private Button mBtnFinish;
    /**
     * Seconds shown on the resend button, reset to 59 after each countdown; the ticks show 59, 58,
     * … 0, which makes 60 ticks about one second apart.
     */
    private int count = 59;
    /**
     * True only after a code check passed while the phone was valid; the finish tap does nothing
     * unless it is set.
     */
    private boolean isNext = false;
    /**
     * Gates the code button: false while the phone is invalid, while a request is pending, or
     * while the countdown runs.
     */
    private boolean clickAble = false;
    private HttpClientUtil httpClientUtil;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinished(PwBean pwBean) {
        finish();
    }

    @Override
    public View getContentView() {
        // Paired with the unregister in onDestroy.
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
        mBtnFinish.setText("完成");
        mEtPhone.setEnabled(true);
        httpClientUtil = new HttpClientUtil(this);
    }

    /**
     * Set by checkPhone; checkCode enables finish only when the last phone checked was valid.
     */
    private boolean phoneFished = false;
    private boolean codeFished = false;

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
                String phone = editable.toString().trim();
                // checkEt re-checks a non-empty code after a valid phone, so fixing the phone
                // enables finish without editing the code again.
                checkEt(phone);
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
                // An empty code field only clears the error text and does not touch the flags.
                if (!editable.toString().trim().equals("")) {
                    String code = editable.toString().trim();
                    checkCode(code);

                } else {
                    mTvError.setText("");
                }
            }
        });

    }

    public void checkEt(String phone) {
        if (checkPhone(phone)) {
            if (!mEtCode.getText().toString().trim().equals("")) {
                checkCode(mEtCode.getText().toString().trim());
            }
        }
    }

    private boolean checkPhone(String strPhone) {
        // Exactly eleven digits with nothing else, because of ^ and $: "13812345678" passes, while
        // ten digits or a leading "+" fails.
        String regex = "^\\d{11}$";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(strPhone);
        if (!mat.find()) {
            phoneFished = false;
            mTvError.setText("请输出正确格式的手机号");
            isNext = false;
            // An invalid phone greys out both buttons and blocks code requests until it is
            // corrected.
            mBtnFinish.setBackgroundResource(R.drawable.bg_change_pw_no_chose);
            mBtnCode.setBackgroundResource(R.drawable.bg_phone_code_click);
            clickAble = false;
            return false;
        } else {
            phoneFished = true;
            mTvError.setText("");
            // During a countdown a valid phone still leaves the code button disabled; CountHandle
            // re-enables it when the count ends.
            if (isRun) {
                mBtnCode.setBackgroundResource(R.drawable.bg_phone_code_click);
                clickAble = false;
            } else {
                mBtnCode.setBackgroundResource(R.drawable.bg_phone_code_normal);
                clickAble = true;
            }
            return true;
        }
    }


    private boolean checkCode(String code) {
        // Exactly six digits, for example "123456"; five or seven digits fail.
        String regex = "^\\d{6}$";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(code);
        if (!mat.find()) {
            mTvError.setText("请输出正确格式的验证码");
            isNext = false;
            mBtnFinish.setBackgroundResource(R.drawable.bg_change_pw_no_chose);
            clickAble = false;
            return false;
        } else {
            mTvError.setText("");
            // With an invalid phone, a valid code clears the error text but leaves finish
            // disabled.
            if (phoneFished) {
                isNext = true;
                // Any code check that passes while a phone is valid sets the code button's
                // enablement from the countdown state.
                clickAble = !isRun;
                mBtnFinish.setBackgroundResource(R.drawable.bg_change_pw_chose);
            }
            return true;
        }
    }

    private boolean isRun = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.bt_code:
                if (clickAble) {
                    if (!mEtPhone.getText().toString().trim().equals("")) {
                        // Disabled at once so repeated taps cannot send another request before the
                        // response starts the countdown.
                        clickAble = false;
                        mBtnCode.setBackgroundResource(R.drawable.bg_phone_code_click);
                        getCode(mEtPhone.getText().toString().trim(), "8");
                    } else {
                        mTvError.setText("请输入手机号");
                    }
                } else {
                    // When the button is disabled, only an empty phone field produces a message; a
                    // running countdown is silent.
                    if (mEtPhone.getText().toString().equals("")) {
                        mTvError.setText("请输入手机号");
                    }
                }
                break;
            case R.id.bt_next:
                // Submits only when the last edits left both fields valid.
                if (isNext) {
                    bindCode(mEtPhone.getText().toString().trim(), mEtCode.getText().toString().trim());
                }

                break;
        }

    }


    private void getCode(String phone, String codeType) {

        // The user id is read through SPUtils under "user_id" with an empty default, and every
        // value travels in the query string.
        String url = "https://api.smsgateway.example/v1/sso/sso_send_sms?uid=" + SPUtils.get(this, "user_id", "").toString() + "&smstype=" + codeType + "&phone=" + phone;
        httpClientUtil.setObserver(this);
        // Schema 1001 tells OnProtocalFinished that this is the send-code response; the body map
        // is empty.
        httpClientUtil.doPostNoDialog(url, new HashMap<>(), 1001);
    }

    private void bindCode(String phone, String code) {
        String url = "https://idsapi.company.example/v1/sso/chg_mobile_phone?login_id=" + SPUtils.get(this, "logid", "").toString() + "&mobile_phone=" + phone + "&sms_code=" + code + "&check_type=8";
        httpClientUtil.setObserver(this);
        // Uses doPost rather than doPostNoDialog; OnProtocalFinished handles every schema other
        // than 1001 as this change request.
        httpClientUtil.doPost(url, new HashMap<>(), 1003);
    }


    // Counts down the resend button on 1001; any other message resets it.
    private static class CountHandle extends Handler {
        /**
         * Weak, so the activity can be collected while delayed ticks are still queued; a tick that
         * finds it gone does nothing.
         */
        private final WeakReference<ChangePhoneFinish> weakReference;

        public CountHandle(ChangePhoneFinish activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangePhoneFinish activity = weakReference.get();
            // Each 1001 tick shows the current count, then decrements it and schedules the next
            // tick 1000 ms later, or resets the button once zero has been shown. Example: with
            // count 1 it shows 1, drops to 0 and reschedules, and the next tick shows 0 and
            // resets.
            if (msg.what == 1001) {
                if (activity != null) {
                    activity.mBtnCode.setText("重新发送(" +
                            activity.count + ")");
                    if (activity.count > 0) {
                        activity.count--;
                        activity.isRun = true;
                        sendEmptyMessageDelayed(1001, 1000);
                    } else {
                        activity.mBtnCode.setBackgroundResource(R.drawable.bg_phone_code_normal);
                        activity.count = 59;
                        activity.mBtnCode.setText("获取验证码");
                        activity.isRun = false;
                        activity.clickAble = true;
                    }
                }
            } else {
                // Any other message (1002 from OnProtocalError) cancels pending ticks and restores
                // the button at once.
                removeMessages(1001);
                activity.mBtnCode.setBackgroundResource(R.drawable.bg_phone_code_normal);
                activity.count = 59;
                activity.mBtnCode.setText("获取验证码");
                activity.isRun = false;
                activity.clickAble = true;
            }

        }
    }


    @Override
    protected void onDestroy() {
        // Drops pending ticks so none run on a destroyed screen.
        countHandle.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void OnProtocalFinished(Object result, int curSchema) {
        Log.e("tag_finished", result.toString() + "");
        try {

            // Expects JSON with "msg" and "code"; a missing key or non-JSON body throws
            // JSONException, which is only printed.
            JSONObject jsonObject = new JSONObject(result.toString());
            String msg = jsonObject.getString("msg");
            int code = jsonObject.getInt("code");
            if (curSchema == 1001) {
                // The countdown starts on any reply to the send request, whatever its code; a
                // nonzero code also shows the server's msg.
                countHandle.sendEmptyMessage(1001);
                if (code != 0) {
                    mTvError.setText(msg);
                }
            } else {
                // The change request counts as successful on 200, not the 0 that the send request
                // checks.
                if (code == 200) {
                    PwBean pwBean = new PwBean();
                    pwBean.setPhone(mEtPhone.getText().toString().trim());
                    // Stored under "mobile", the key SetActivity reads in onStart to show the
                    // masked number.
                    SPUtils.put(this, "mobile", mEtPhone.getText().toString().trim());
                    EventBus.getDefault().post(pwBean);
                    finish();
                } else {
                    mTvError.setText(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        // A network error on either request sends 1002, so CountHandle stops any countdown and
        // re-enables the code button.
        countHandle.sendEmptyMessage(1002);
    }
}
