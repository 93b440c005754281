/*
 * Lets the user post a question about a course. init binds the views, reads the course ids passed
 * in the intent and wires the buttons. The send button first checks that title and content are
 * non-blank; sendReply then builds a GET URL with URL-encoded values and sends it through
 * HttpClientUtil, with this activity as the observer. The reply arrives in OnProtocalFinished,
 * which parses it with Gson and closes the screen on code "0" or shows the server's message
 * otherwise. Transport failures reach OnProtocalError and become toasts.
 */
package com.ixvador.videodirect.ui.boutique.courseui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.ui.my.bean.SendReply;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddQuestionActivity extends BaseActivity implements ProtocalEngineObserver {

    private EditText mEditTitle;
    private EditText mEditContent;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvOp;
    private String courseId;
    private String courseDetailId;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_add_question, null);
    }

    @Override
    public void init() {
        mIvBack = (ImageView) findViewById(R.id.iv_public_back);
        mTvTitle = (TextView) findViewById(R.id.tv_public_title);
        mTvOp = (TextView) findViewById(R.id.tv_send);
        mEditTitle = (EditText) findViewById(R.id.edt_title);
        mEditContent = (EditText) findViewById(R.id.edit_content);

        mTvTitle.setText("发起提问");
        mTvOp.setVisibility(View.VISIBLE);

        initListener();

        // The course id arrives under the extra key "majorId"; courseDetailId may be absent, and
        // sendReply then leaves it out of the query.
        courseId = getIntent().getStringExtra("majorId");
        courseDetailId = getIntent().getStringExtra("courseDetailId");
    }

    private void initListener() {

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verification()){
                    sendReply();
                }

            }
        });
    }

    /**
     * 校验标题和内容不为空
     *
     * @return
     */
    private boolean verification() {

        // Trimming first means input made only of spaces counts as empty; the title is checked
        // before the content, so at most one toast shows per tap.
        if (TextUtils.isEmpty(mEditTitle.getText().toString().trim())) {
            ToastUtils.showToast(AddQuestionActivity.this, "请输入标题");
            return false;
        } else if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
            ToastUtils.showToast(AddQuestionActivity.this, "请输入内容");
            return false;
        }

        return true;
    }

    private void sendReply() {
        // Falls back to an empty string when no user id is stored, and that value goes into
        // createUser as is.
        String userId = (String) SPUtils.get(this, "user_id", "");
        String url = "http://studyapi.example/questionAnswer/save";
        HttpClientUtil engine = new HttpClientUtil(AddQuestionActivity.this);
        engine.setObserver(this);

        String title = mEditTitle.getText().toString().trim();
        String content = "";
        // Both values are percent-encoded as UTF-8 so spaces, ampersands and non-ASCII text
        // survive in the query string, e.g. a space becomes +. If encoding throws, title keeps its
        // raw trimmed text and content stays empty.
        try {
            title = URLEncoder.encode(title, "UTF-8");
            content= URLEncoder.encode(mEditContent.getText().toString().trim(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The courseDetailId parameter is added only when the extra held a non-empty value;
        // otherwise the query ends after courseId.
        if (courseDetailId!=null && !courseDetailId.isEmpty()) {
            url = url + "?createUser=" + userId +
                    "&title=" + title +
                    "&content=" + content +
                    "&courseId=" + courseId +
                    "&courseDetailId=" + courseDetailId;
        }else{
            url = url + "?createUser=" + userId +
                    "&title=" + title +
                    "&content=" + content +
                    "&courseId=" + courseId;
        }
        // SEND_REPLY tags the request so OnProtocalFinished can tell which reply it is handling.
        engine.doGet(url,ConstUtils.SEND_REPLY);
    }


    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        if (curSchema == ConstUtils.SEND_REPLY){
            Gson gson = new Gson();
            SendReply send = gson.fromJson(obj.toString(),SendReply.class);
            // Any code other than the string "0" keeps the form open with its text, so the user
            // can read the server's message, edit and send again.
            if (!send.getCode().equals("0")) {
                ToastUtils.showToast(AddQuestionActivity.this,send.getMsg());
            }else{
                finish();
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        // Error codes not listed here show nothing.
        switch (errorCode) {
            case ERROR_NO_DATA:
                ToastUtils.showToast(AddQuestionActivity.this,"空数据");
                break;
            case ERROR_REQUEST:
                ToastUtils.showToast(AddQuestionActivity.this,"请求失败");
                break;
            case ERROR_NETWORK:
                ToastUtils.showToast(AddQuestionActivity.this,"网络连接失败");
                break;
            case ERROR_USER_PASS:
                ToastUtils.showToast(AddQuestionActivity.this,"加密错误");
                break;
            case ERROR_PARSE_DATA:
                ToastUtils.showToast(AddQuestionActivity.this,"解析失败");
                break;
        }

    }

}
