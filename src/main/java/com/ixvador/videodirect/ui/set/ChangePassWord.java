/*
 * Changes the account password using three masked fields: old password, new password and the new
 * password repeated. Each field's text watcher runs checkEt. checkEt enforces a six-character
 * minimum through checkPassWord; once a field passes, equPw compares the two new entries and sets
 * both the shared isClickable flag and the finish button's background. The eye icons toggle each
 * field between masked and plain text. The finish button sends the request only while isClickable
 * is true; on success the activity finishes, and a server error appears in the error line.
 */
package com.ixvador.videodirect.ui.set;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassWord extends Activity implements View.OnClickListener {
    private ImageView mIvCloseOne, mIvCloseTwo, mIvCloseThree, mIvBack;
    private EditText mEtOldPw, mEtNewPw, mEtNewRePw;
    private TextView mTvErrorInfo, mTvTitle;
    private Button mBtFinish;
    /**
     * isClickable gates the finish button. Each isLook flag records whether its field is shown in
     * plain text; all start false to match the masking applied in initUI.
     */
    boolean isClickable = false, isLookOneStatus = false, isLookTwoStatus = false, isLookThreeStatus = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);

        initUI();
        initListener();
    }

    private void initListener() {
        mEtOldPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkEt(mEtOldPw);
            }
        });
        mEtNewPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkEt(mEtNewPw);
            }
        });
        mEtNewRePw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkEt(mEtNewRePw);
            }
        });
        mIvCloseOne.setOnClickListener(this);
        mIvCloseTwo.setOnClickListener(this);
        mIvCloseThree.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtFinish.setOnClickListener(this);

    }

    private void initUI() {
        mEtOldPw = (EditText) findViewById(R.id.et_old_pw);
        mEtNewPw = (EditText) findViewById(R.id.et_new_pw);
        mEtNewRePw = (EditText) findViewById(R.id.et_new_re_pw);
        mIvCloseOne = (ImageView) findViewById(R.id.iv_close_one);
        mIvCloseTwo = (ImageView) findViewById(R.id.iv_close_two);
        mIvCloseThree = (ImageView) findViewById(R.id.iv_close_three);
        mIvBack = (ImageView) findViewById(R.id.iv_public_back);
        mTvErrorInfo = (TextView) findViewById(R.id.tv_error_info);
        mTvTitle = (TextView) findViewById(R.id.tv_public_title);
        mBtFinish = (Button) findViewById(R.id.bt_finish);
        mTvTitle.setText("修改密码");
        hideEdit(mEtOldPw);
        hideEdit(mEtNewPw);
        hideEdit(mEtNewRePw);
    }

    private void checkEt(EditText editText) {
        // A field that passes the length check triggers the cross-field comparison, while a short
        // field clears isClickable. For example, a fifth character typed into the old field keeps
        // the button disabled, and the sixth runs equPw.
        if (checkPassWord(editText)) {
            equPw();
        } else {
            isClickable = false;
        }
    }

    public boolean checkPassWord(EditText editText) {
        boolean isLen = false;
        // Every field passed in must carry a tag, read as 0 for old, 1 for new and 2 for the
        // repeated field; the tag only selects which message is shown.
        String etType = editText.getTag().toString();
        // Length is measured after trimming, so six spaces count as zero characters.
        if (editText.getText().toString().trim().length() < 6) {
            if (etType.equals("0")) {
                mTvErrorInfo.setText("旧密码不能少于6位");
            } else if (etType.equals("1")) {
                mTvErrorInfo.setText("新密码不能少于6位");
            } else if (etType.equals("2")) {
                mTvErrorInfo.setText("再次输入密码不能少于6位");
            }
            isLen = false;
            // Only the background changes here; checkEt clears isClickable after this returns
            // false.
            mBtFinish.setBackgroundResource(R.drawable.bg_change_pw_no_chose);
        } else {
            isLen = true;
            // Passing clears any message, even one raised by another field, until equPw writes a
            // new one.
            mTvErrorInfo.setText("");
        }
        return isLen;
    }

    private void equPw() {
        // Nothing here changes isClickable until all three fields hold at least six trimmed
        // characters.
        if (mEtOldPw.getText().toString().trim().length() >= 6 && mEtNewPw.getText().toString().trim().length() >= 6 && mEtNewRePw.getText().toString().trim().length() >= 6) {
            // Only the two new entries are compared with each other. For example, abc123 and
            // abc124 give the mismatch message and a disabled button, while abc123 twice enables
            // it.
            if (!mEtNewPw.getText().toString().trim().equals(mEtNewRePw.getText().toString().trim())) {
                mTvErrorInfo.setText("两次密码不一致，请重新输入!");
                isClickable = false;
                mBtFinish.setBackgroundResource(R.drawable.bg_change_pw_no_chose);
            } else {
                isClickable = true;
                mTvErrorInfo.setText("");
                mBtFinish.setBackgroundResource(R.drawable.bg_change_pw_chose);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_one:
                if (!isLookOneStatus) {
                    isLookOneStatus = true;
                    mIvCloseOne.setImageResource(R.mipmap.mima_keshi);
                    showEdit(mEtOldPw);
                } else {
                    mIvCloseOne.setImageResource(R.mipmap.mima_bukeshi);
                    isLookOneStatus = false;
                    hideEdit(mEtOldPw);
                }
                // After each toggle the caret is put back at the end of the text, so typing
                // continues after the last character.
                mEtOldPw.setSelection(mEtOldPw.getText().toString().length());
                break;
            case R.id.iv_close_two:
                if (!isLookTwoStatus) {
                    isLookTwoStatus = true;
                    mIvCloseTwo.setImageResource(R.mipmap.mima_keshi);
                    showEdit(mEtNewPw);
                } else {
                    isLookTwoStatus = false;
                    mIvCloseTwo.setImageResource(R.mipmap.mima_bukeshi);
                    hideEdit(mEtNewPw);
                }
                mEtNewPw.setSelection(mEtNewPw.getText().toString().length());
                break;
            case R.id.iv_close_three:
                if (!isLookThreeStatus) {
                    isLookThreeStatus = true;
                    mIvCloseThree.setImageResource(R.mipmap.mima_keshi);
                    showEdit(mEtNewRePw);
                } else {
                    isLookThreeStatus = false;
                    mIvCloseThree.setImageResource(R.mipmap.mima_bukeshi);
                    hideEdit(mEtNewRePw);
                }
                mEtNewRePw.setSelection(mEtNewRePw.getText().toString().length());
                break;
            case R.id.bt_finish:
                // isClickable is true only after equPw found matching new entries with every field
                // at least six characters long.
                if (isClickable) {
                    Log.e("tag_", "success");
                    // The repeated field is sent as the new password; equPw already confirmed it
                    // equals the new field.
                    changePw(mEtOldPw.getText().toString().trim(), mEtNewRePw.getText().toString().trim());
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
     * @param oldPw 旧密码
     * @param newPw 新密码
     */
    private void changePw(String oldPw, String newPw) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(this);
        // Uri.encode percent-encodes both passwords, so characters such as & or = cannot split the
        // query string. The login id comes from preferences with an empty default.
        String url = "https://idsapi.vendor.example/v1/sso/replace_pwd?login_id=" + SPUtils.get(this, "logid", "").toString() + "&old_pwd=" + Uri.encode(oldPw) + "&new_pwd=" + Uri.encode(newPw);
        httpClientUtil.setObserver(new ProtocalEngineObserver() {

            @Override
            public void OnProtocalFinished(Object result, int curSchema) {
                try {
                    // The reply must carry both code and msg; if either is missing, JSONException
                    // is only logged and the screen stays unchanged.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 200) {
                        ToastUtils.showToast(ChangePassWord.this, "修改密码成功");
                        finish();
                    } else {
                        mTvErrorInfo.setText(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void OnProtocalError(int errorCode, int curSchema) {

            }
        });
        // All values travel in the query string, so the POST body map is empty; 1001 comes back as
        // curSchema and is not checked.
        httpClientUtil.doPost(url, new HashMap(), 1001);
    }

    /**
     * 显示密码
     *
     * @param edit
     */
    public void showEdit(EditText edit) {
        // HideReturnsTransformationMethod shows the characters in plain text, hiding only carriage
        // returns.
        edit.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
    }

    /**
     * 隐藏密码
     *
     * @param edit
     */
    public void hideEdit(EditText edit) {
        // PasswordTransformationMethod displays each character as a dot.
        edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
