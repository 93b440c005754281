/*
 * Screen that requests the list of past assignments once and shows it in a ListView, or an
 * empty-state text when the list comes back empty. init binds the title-bar views and turns the
 * action view into a help icon, then initListener wires the back and help clicks and sends the GET
 * request. The HTTP helper reports back through OnProtocalFinished with the response and its
 * request code, and only the history-list code is acted on. The help dialog is built on the first
 * tap and reused after that.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.ui.lineTask.adapter.HistoryTaskAdapter;
import com.ixvador.videodirect.ui.lineTask.bean.HistoryListBean;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

public class HistoryTask extends BaseActivity implements ProtocalEngineObserver {
    private ListView mLView;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private HistoryTaskAdapter mHisTaskAdapter;
    private AlertDialog dialog;
    private TextView mTvOpe;
    private TextView mTvEmpty;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_task_his, null);
    }

    @Override
    public void init() {
        mTvTitle = (TextView)findViewById(R.id.tv_public_title);
        mIvBack = (ImageView)findViewById(R.id.iv_public_back);
        mTvEmpty = (TextView)findViewById(R.id.tv_empty);
        mTvOpe = (TextView)findViewById(R.id.tv_send);
        mLView = (ListView)findViewById(R.id.rv_his);

        // The shared title-bar action view is made visible with empty text, so only the left
        // drawable set next is seen and it works as a help button.
        mTvOpe.setVisibility(View.VISIBLE);
        mTvOpe.setText("");
        Drawable drawable = getResources().getDrawable(R.mipmap.lishizuoye_shuoming);
        mTvOpe.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mTvTitle.setText(getString(R.string.tv_task_title_his));

        initListener();
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvOpe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // The request is sent from here, once, and only after both click listeners are in place.
        getHistoryData();
    }

    /**
     * 提示对话框
     */
    public void showDialog() {
        // The dialog is built on the first call and kept in the field, so later taps reopen the
        // same instance instead of inflating the layout again.
        if(dialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_task_status_notify,null);
            builder.setView(view);
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * 获取历史作业
     */
    private void getHistoryData() {
        String url = "http://service.example/app/hishomework/assignment/historyAssignment";
        HttpClientUtil engine = new HttpClientUtil(this);
        engine.setObserver(this);
        // This code tags the request, and OnProtocalFinished checks for the same code.
        engine.doGetHeader(url, ConstUtils.GET_ANSWER_HISTORY_LIST);
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        Log.e("tag_finished", "" + obj.toString());
        // Responses tagged with any other request code are ignored.
        if (curSchema == ConstUtils.GET_ANSWER_HISTORY_LIST ){
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds HistoryListBean items for the data list rather than untyped maps.
            PublicListEntity<HistoryListBean> pubHistory = new Gson().fromJson(obj.toString(), new
                    TypeToken<PublicListEntity<HistoryListBean>>(){}.getType());
            // Only a response code of 0 changes the screen; any other code leaves the list and the
            // empty text as they were.
            if (pubHistory.getCode() == 0) {
                // A null list and an empty list are handled the same way: the ListView is hidden
                // and the empty-state text is shown in its place.
                if (pubHistory.getData() != null && pubHistory.getData().size()> 0) {
                    mHisTaskAdapter = new HistoryTaskAdapter(this, pubHistory.getData());
                    mLView.setAdapter(mHisTaskAdapter);
                }else {
                    mLView.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {

    }
}
