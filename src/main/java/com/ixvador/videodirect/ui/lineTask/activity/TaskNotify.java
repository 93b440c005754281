/*
 * Usage-notice screen with only a title bar: init sets the title, runs initWeb, then wires the
 * back arrow to close the activity.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;

public class TaskNotify extends BaseActivity{
    private TextView mTvTitle;
    private ImageView mIvBack;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_task_notify, null);
    }

    @Override
    public void init() {
        mTvTitle = (TextView)findViewById(R.id.tv_public_title);
        mIvBack = (ImageView)findViewById(R.id.iv_public_back);
        mTvTitle.setText(getString(R.string.tv_use_notify));
        initWeb();
        initListener();
    }

    private void initWeb() {
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour of their own.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
