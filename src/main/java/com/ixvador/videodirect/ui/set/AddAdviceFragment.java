/*
 * Lets the user submit feedback text. It inflates the feedback layout and shows the title bar with
 * a visible submit action. It posts the trimmed text and the stored user id to the suggestion
 * endpoint. The submit click calls upLoadSuggestion only when the trimmed text is non-empty. The
 * response observer reads a JSON code field: on 200 it pops this fragment off the back stack,
 * otherwise it toasts the server's msg.
 */
package com.ixvador.videodirect.ui.set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.BaseFragment;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.DefineUrl;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAdviceFragment extends BaseFragment {


    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEdtAdvice;
    private TextView mTvSubmit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.frag_advice, null);
        // initUI must run before initObj and initListener, because both dereference the view
        // fields it assigns.
        initUI(contentView);
        initObj();
        initListener();
        return contentView;
    }

    private void initObj() {
        mTvTitle.setText("设置");
        mTvSubmit.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces or newlines counts as empty and shows the
                // prompt toast instead of sending a request.
                String advice = mEdtAdvice.getText().toString().trim();
                if (advice.equals("")) {
                    ToastUtils.showToast(getActivity(), "请输入反馈内容");
                } else {
                    upLoadSuggestion(advice);
                }
            }
        });
    }

    /**
     * 上传意见
     */
    private void upLoadSuggestion(String advice) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(getActivity());
        httpClientUtil.setObserver(new ProtocalEngineObserver() {
            @Override
            public void OnProtocalFinished(Object result, int curSchema) {
                try {
                    // A non-JSON response, or one missing the code key, throws JSONException,
                    // which is only logged, so the user sees no toast in that case.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getInt("code") == 200) {
                        ToastUtils.showToast(getActivity(), "提交成功");
                        // The fragment is popped only on success, so rejected feedback stays in
                        // the field for editing.
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        ToastUtils.showToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnProtocalError(int errorCode, int curSchema) {
                ToastUtils.showToast(getActivity(), HttpError.getErrorStr(errorCode));
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        // The user id comes from stored preferences with an empty-string default, so with no
        // stored id an empty user_id is sent.
        params.put("user_id", SPUtils.get(getActivity(), "user_id", "").toString());
        params.put("content", advice);
        // 1001 is the schema tag handed back as curSchema; this observer does not check it.
        httpClientUtil.doPost("http://studyapi.company.example" + DefineUrl.upLoadSuggestion, params, 1001);
    }

    private void initUI(View contentView) {
        mTvTitle = contentView.findViewById(R.id.tv_public_title);
        mIvBack = contentView.findViewById(R.id.iv_public_back);
        mEdtAdvice = contentView.findViewById(R.id.edt_advice);
        mTvSubmit = contentView.findViewById(R.id.tv_send);
    }


}
