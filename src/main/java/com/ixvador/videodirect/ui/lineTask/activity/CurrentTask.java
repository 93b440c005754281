/*
 * Lists the student's current homework and opens the answering screen for the item tapped. init
 * builds the list and asks for storage permission, then loadData fetches the list. Every network
 * reply comes back through OnProtocalFinished or OnProtocalError, told apart by the request code
 * sent with it. A tap either shows a notice dialog first or fetches that item's questions at once.
 * A successful question fetch starts AnswerTaskActivity with the questions and the remembered
 * homeworkId. The activity registers with EventBus when its view is created and closes itself when
 * a FinishedBean event is posted.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.ui.lineTask.DividerItemDecoration;
import com.ixvador.videodirect.ui.lineTask.adapter.CurTaskAdapter;
import com.ixvador.videodirect.ui.lineTask.bean.AnswerBean;
import com.ixvador.videodirect.ui.lineTask.bean.FinishedBean;
import com.ixvador.videodirect.ui.lineTask.bean.TaskCurBean;
import com.ixvador.videodirect.ui.set.SetDialogFragment;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 当前作业
 */
public class CurrentTask extends BaseActivity implements View.OnClickListener, SetDialogFragment.OnSureOrCancelListener, ProtocalEngineObserver {

    private RecyclerView mRecyclerView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvEmpty;
    private List<TaskCurBean.TaskListBean> datas;
    private CurTaskAdapter mCurTaskAdapter;
    private SetDialogFragment taskDialog;
    /**
     * Index of the last tapped item, or -1 before any tap; onCancel uses it to stop the notice
     * dialog from coming back for that item.
     */
    private int clickPoi = -1;
    private static final String CUR_KEY = "cur_key";
    private HttpClientUtil httpClientUtil;
    /**
     * Serves both as the schema code of the list request and as the permission request code;
     * OnProtocalFinished and onRequestPermissionsResult each match it in their own callback.
     */
    private static final int CUR_LIST = 1001;

    @Override
    public View getContentView() {
        // Registered when the view is built, so events can arrive as soon as the screen exists;
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
        return View.inflate(this, R.layout.activity_current, null);
    }

    @Override
    public void init() {
        SPUtils.put(this,"task_first_in","task");
        httpClientUtil = new HttpClientUtil(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_task);
        mTvTitle = (TextView) findViewById(R.id.tv_public_title);
        mIvBack = (ImageView) findViewById(R.id.iv_public_back);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);

        mIvBack.setOnClickListener(this);

        mTvTitle.setText(getString(R.string.tv_tack_cur));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_task_cur_bg));
        // The adapter holds this same list instance, so later replies refill it in place with
        // clear and addAll instead of replacing the field.
        datas = new ArrayList<>();
        mCurTaskAdapter = new CurTaskAdapter(this, datas);
        mRecyclerView.setAdapter(mCurTaskAdapter);
        mCurTaskAdapter.setOnItemClickListener(new CurTaskAdapter.OnItemClickListener() {
            @Override
            public void onItem(int position) {
                clickPoi = position;
                // Kept so that setIntentData can pass it on when the question fetch started by
                // this tap returns.
                homeworkId = datas.get(position).getHomeworkId();
                //预计用时
                int second = Integer.valueOf(datas.get(position).getPredictTimes());
                String timeNotify;
                if (second >= 3600) {
                    int h = second / 3600;
                    int m = ((second % 3600) / 60);
                    int s = (second % 3600) % 60;
                    if (s >= 30) {
                        m++;
                    }
                    timeNotify = h + "小时 " + m + "分钟。";
                } else if (second >= 60) {
                    int m = second / 60;

                    int s = second % 60;
                    if (s >= 30) {
                        m++;
                    }
                    timeNotify = m + "分钟。";
                } else {
                    timeNotify = second + "秒。";
                }

                String matter;
                // Spaces are stripped from the notice text before it is appended to the dialog
                // message.
                if (datas.get(position).getNoticeMatters().contains(" ")) {
                    matter = datas.get(position).getNoticeMatters().replaceAll(" ", "");
                } else {
                    matter = datas.get(position).getNoticeMatters();
                }

                // Only items with a non-empty notice whose show flag is still set get the dialog;
                // every other tap fetches the questions directly.
                if (!datas.get(position).getNoticeMatters().equals("")) {
                    //有注意事项的作业，点击才弹出
                    if (datas.get(position).isShow()) {
                        String content = "本次作业共包含: " + datas.get(position).getContent()
                                + "; 预计用时" + timeNotify + matter;

                        getDialog(content, datas.get(position).getStuHwId());
                        // A dialog fragment can be shown only once, so if it is already attached
                        // or being removed, the tap skips the dialog and goes straight to the
                        // questions.
                        if (!taskDialog.isAdded() && !taskDialog.isVisible() && !taskDialog.isRemoving()) {
                            taskDialog.show(getSupportFragmentManager(), "CurrentTask");
                        } else {
                            getAnswerData(datas.get(position).getStuHwId());
                        }
                    } else {
                        getAnswerData(datas.get(position).getStuHwId());
                    }

                } else {
                    getAnswerData(datas.get(position).getStuHwId());
                }
            }
        });

        //权限申请
        if (Build.VERSION.SDK_INT >= 23){
            int storagePermission = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(storagePermission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},CUR_LIST);
            }else{
                Log.e("tag_notify","该权限已经申请。。。");
            }
        }
        loadData();

    }

    private void loadData() {
        String url = "http://homework.example/app/student/assignment/currentHomeworkList";
        // The observer must be set before the request is sent so that the reply reaches
        // OnProtocalFinished under CUR_LIST.
        httpClientUtil.setObserver(this);
        url += "?courseId=";
        httpClientUtil.doGetHeader(url, CUR_LIST);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinished(FinishedBean bean) {
        finish();
    }

    private String homeworkId;

    public void getAnswerData(String aId) {
        String url = "http://homework.example/app/student/assignment/doHomework";
        // A new client is made for each call and observed by this activity; its reply returns
        // under ConstUtils.GET_ANSWER_TASK.
        HttpClientUtil engine = new HttpClientUtil(this);
        engine.setObserver(this);
        url += "?stuHwId=" + aId;
        engine.doGetHeader(url, ConstUtils.GET_ANSWER_TASK);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
        }
    }

    /**
     * 获取弹框
     *
     * @param content
     */
    public void getDialog(String content, String id) {

        // A new fragment is built for each tap, so taskDialog always refers to the dialog of the
        // latest item.
        taskDialog = new SetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.tv_tack_cur_dialog_title));
        bundle.putString("notify", content);
        // The sure and cancel slots carry crossed labels, so onSure is the button that backs out
        // and onCancel is the one that goes on to the questions.
        bundle.putString("sure", getString(R.string.tv_task_cancel));
        bundle.putString("cancel", getString(R.string.tv_task_sure));
        bundle.putString("id", id);
        bundle.putString("center", "1");
        taskDialog.setArguments(bundle);
        taskDialog.setOnSureOrCancelListener(this);
    }

    @Override
    public void onSure(String viewId) {
        //取消
        SPUtils.put(this, CUR_KEY, "0");
        // Writes 0 under CUR_KEY and closes the dialog without fetching anything; the item keeps
        // its show flag, so the dialog appears again on its next tap.
        taskDialog.dismiss();
    }

    @Override
    public void onCancel(String viewId) {
        //确定
        SPUtils.put(this, CUR_KEY, "0");
        // Clearing the flag makes later taps on this item skip the dialog until the list is
        // refilled with fresh beans.
        if (-1 != clickPoi) {
            datas.get(clickPoi).setShow(false);
        }
        taskDialog.dismiss();
        //跳转答题界面
        getAnswerData(viewId);

    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        // The list reply counts the string code "0" as success; an empty or missing data array
        // swaps the list for the empty-state text.
        if (CUR_LIST == curSchema) {
            Log.e("tag_finish", "" + obj.toString());
            if (obj != null && !obj.equals("")) {
                TaskCurBean taskCurBean = new Gson().fromJson(obj.toString(), TaskCurBean.class);
                if (taskCurBean.getCode().equals("0")) {
                    if (taskCurBean.getData() == null || taskCurBean.getData().size() <= 0) {
                        //暂无数据
                        mRecyclerView.setVisibility(View.GONE);
                        mTvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        datas.clear();
                        datas.addAll(taskCurBean.getData());
                        mCurTaskAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (curSchema == ConstUtils.GET_ANSWER_TASK) {
            Log.e("GET_ANSWER_TASK", "" + obj.toString());
            // A TypeToken lets Gson keep the AnswerBean element type inside the generic wrapper.
            // Code 0 opens the answer screen; any other code shows the server message as a toast.
            PublicListEntity<AnswerBean> ansBean = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<AnswerBean>>() {
            }.getType());
            if (ansBean.getCode() == 0) {
                setIntentData(ansBean.getData());
            } else {
                ToastUtils.showToast(this, ansBean.getMsg());
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        Log.e("tag_OnProtocalError", "" + errorCode);
        // Only a failed list leaves nothing to show; a failed question fetch keeps the list.
        if (CUR_LIST == curSchema) {
            mRecyclerView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void setIntentData(List<AnswerBean> answerBean) {
        Bundle bundle = new Bundle();
        // The cast fails at runtime unless the list instance implements Serializable.
        bundle.putSerializable("bundleBean", (Serializable) answerBean);
        // Prefixing an empty string turns a null homeworkId into the text null instead of a null
        // extra.
        bundle.putString("bundleString", "" + homeworkId);

        IntentUtils.startActivityWithBean(this, AnswerTaskActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in getContentView; without it the bus would keep a reference
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CUR_LIST) {
            // An empty grantResults array means the request was interrupted, and it is handled
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("tag_result", "该权限已经允许");
            } else {
                Log.e("tag_result", "该权限已经拒绝");
                showDialog();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showDialog() {
        // Informational only: the single button has an empty handler, so pressing it just closes
        // the alert and the permission is not asked for again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("注意").setMessage("不允许存储权限，部分功能将会无法实现！")
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

}
