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

public class AddAdviceFragment extends BaseFragment {


    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEdtAdvice;
    private TextView mTvSubmit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.frag_advice, null);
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

            }
        });
    }

    private void initUI(View contentView) {
        mTvTitle = contentView.findViewById(R.id.tv_public_title);
        mIvBack = contentView.findViewById(R.id.iv_public_back);
        mEdtAdvice = contentView.findViewById(R.id.edt_advice);
        mTvSubmit = contentView.findViewById(R.id.tv_send);
    }


}
