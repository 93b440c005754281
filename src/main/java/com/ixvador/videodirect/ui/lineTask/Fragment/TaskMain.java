/*
 * Shows the student's counts of unfinished and past assignments, and opens the current-task,
 * history and notice screens from their tap targets. The counts are loaded over HTTP in three
 * cases: when the view is created, on pull-to-refresh, and whenever a FinishedBean arrives on
 * EventBus. This fragment observes its own requests, and both OnProtocalFinished and
 * OnProtocalError stop the refresh spinner. On the first visit a full-screen notice popup is
 * shown, and a shared-preferences flag under TASK_NOTIFY stops it from showing again. Bus
 * registration in onCreateView pairs with unregistering in onDestroy.
 */
package com.ixvador.videodirect.ui.lineTask.Fragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.BaseFragment;
import com.ixvador.videodirect.ui.lineTask.activity.CurrentTask;
import com.ixvador.videodirect.ui.lineTask.activity.HistoryTask;
import com.ixvador.videodirect.ui.lineTask.activity.TaskNotify;
import com.ixvador.videodirect.ui.lineTask.bean.FinishedBean;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMain extends BaseFragment implements ProtocalEngineObserver {

    /**
     * Shared-preferences key for the popup flag: an empty stored value means the popup has not yet
     * been shown, and initPop writes "task" once it is.
     */
    private static final String TASK_NOTIFY = "task_first_in";
    /**
     * Request code given to doGetHeader and returned as curSchema; the callbacks here do not check
     * it, since this fragment makes only this one kind of request.
     */
    private static final int TASK_COUNT = 1001;
    private ImageView mIvBack;                      // 返回键
    private TextView mTitle;                        // 标题
    private TextView mTvOpe;                        // 操作
    private TextView mTvCur;                        // cur 当前任务
    private TextView mTvHis;                        // 历史任务
    private SwipeRefreshLayout swipeRefreshLayout;  // 下拉刷新
    private PopupWindow mPopNotify;
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container does not supply layout parameters for the
        // root of activity_task_group.
        View contentView = inflater.inflate(R.layout.activity_task_group, null);
        // Registered with the first view and unregistered in onDestroy; a view made again for the
        // same fragment keeps that registration. onFinished only receives events while registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initUI(contentView);
        return contentView;
    }

    private void initUI(View contentView) {

        mRootView = contentView.findViewById(R.id.view_root);

        mIvBack = (ImageView) contentView.findViewById(R.id.iv_public_back);
        // The shared title bar's back arrow is hidden here, and mTvOpe is shown instead as an
        // icon-only button.
        mIvBack.setVisibility(View.INVISIBLE);

        mTitle = (TextView) contentView.findViewById(R.id.tv_public_title);
        mTitle.setText(getString(R.string.tv_tack_all));

        mTvOpe = (TextView) contentView.findViewById(R.id.tv_send);
        mTvCur = (TextView) contentView.findViewById(R.id.tv_task_cur_count);
        mTvHis = (TextView) contentView.findViewById(R.id.tv_task_his_count);
        mTvOpe.setVisibility(View.VISIBLE);
        // The text is cleared so that only the compound drawable set below is visible; tapping it
        // opens TaskNotify.
        mTvOpe.setText("");

        Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.zuoye_shuoming);
        mTvOpe.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // 首页标识 layout_task_notify
        String taskFirst = SPUtils.get(getActivity(), TASK_NOTIFY, "").toString();

        RelativeLayout layoutCur = (RelativeLayout) contentView.findViewById(R.id.layout_cur);
        RelativeLayout layoutHis = (RelativeLayout) contentView.findViewById(R.id.layout_his);

        layoutCur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(getActivity(), CurrentTask.class);
            }
        });

        layoutHis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(getActivity(), HistoryTask.class);
            }
        });

        mTvOpe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(getActivity(), TaskNotify.class);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.sr_layout);
        // A pull-down only starts a new count request; whichever callback answers that request
        // stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("tag_onrefresh", "onRefresh");
                loadTaskCount();
            }
        });

        // The spinner starts 20px above the top and settles 100px down, scaling as it appears.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_34a446, R.color.white, R.color.login_btn, R.color.color_44DB5E);

        // Initial load on every view creation, separate from pull-to-refresh.
        loadTaskCount();

        // 第一次，用户进入弹出层
        if ("".equals(taskFirst)) {
            initPop(contentView);
        }
    }

    /**
     * 提交作业完成，刷新数量并打开历史任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinished(FinishedBean bean) {
        // Delivered on the main thread because of ThreadMode.MAIN; AnswerCardActivity posts
        // FinishedBean after a successful submit, so counts refresh and the history list opens.
        loadTaskCount();
        IntentUtils.startActivity(getActivity(), HistoryTask.class);
    }

    private void initPop(View contentView) {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Sized to the whole display in pixels, taken from the current display metrics.
        mPopNotify = new PopupWindow(dm.widthPixels, dm.heightPixels);

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_task_notify, null);
        ImageView ivCancel = (ImageView) popView.findViewById(R.id.iv_cancle);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopNotify.dismiss();
            }
        });

        mPopNotify.setContentView(popView);
        mPopNotify.setFocusable(true);
        // A semi-transparent colour drawn behind the notice dims the fragment underneath.
        mPopNotify.setBackgroundDrawable(new PaintDrawable(getResources().getColor(R.color.color_60000000)));
        mPopNotify.setAnimationStyle(R.style.pop_anim_style);
        // Shown from a post on the root view because showAtLocation needs an anchor that is
        // already attached to a window, which is not yet true while onCreateView runs.
        contentView.findViewById(R.id.view_root).post(new Runnable() {
            @Override
            public void run() {
                mPopNotify.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                // The flag is written only while the fragment is attached, since getActivity() is
                // null after detach; if it is skipped, the popup shows again on the next visit.
                if (isAdded()) SPUtils.put(getActivity(), TASK_NOTIFY, "task");
            }
        });
    }

    /**
     * 用来加载任务数量
     */
    private void loadTaskCount() {
        // A new HttpClientUtil is made for each request, with this fragment as its observer.
        HttpClientUtil httpClientUtil = new HttpClientUtil(getActivity());
        String url = "https://homework.example/app/student/assignment/stuHwNum";
        httpClientUtil.setObserver(this);

        httpClientUtil.doGetHeader(url, TASK_COUNT);
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {

        Log.e("tag_count", "" + obj);
        // A null or empty response only stops the spinner and keeps the counts already shown.
        if (obj == null || "".equals(obj.toString())) {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            return;
        }


        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            // Only code "0" updates the texts, and getString also turns a numeric 0 into "0"; for
            // example {"code":"0","data":{"unfinished":3,"history":12}} shows 3 and 12.
            if (jsonObject.getString("code").equals("0")) {
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                int curCount = dataJsonObject.getInt("unfinished");
                int hisCount = dataJsonObject.getInt("history");
                mTvCur.setText(String.valueOf(curCount));
                mTvHis.setText(String.valueOf(hisCount));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } finally {
            // The finally block stops the spinner for parse errors and non-zero codes alike.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        // Errors only stop the spinner; the counts stay as they were and no message is shown.
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; without it the bus would keep this fragment
        // and go on delivering FinishedBean to it.
        EventBus.getDefault().unregister(this);
    }

}
