/*
 * Shows a paged list of questions for one course, fetched ten rows at a time from the
 * question-answer list endpoint. The layout is inflated once and kept in contentView. Listeners
 * and a new adapter over the shared mqlLists are attached on every onCreateView. Every fetch goes
 * through getStuQuestionList, which registers this fragment as the observer. The reply arrives in
 * OnProtocalFinished or OnProtocalError, which replace or extend mqlLists depending on page and
 * always end the refresh spinner. The page counter is reset by onResume and by pull-down, raised
 * by pull-up, and rolled back when a later page is empty or fails.
 */
package com.ixvador.videodirect.ui.boutique.courseui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.ui.BaseFragment;
import com.ixvador.videodirect.ui.boutique.adapter.QuestionAdapter;
import com.ixvador.videodirect.ui.my.bean.MyQuestionList;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程详情-->问答
 */
public class CourseQuestionFragment extends BaseFragment implements ProtocalEngineObserver {

    /**
     * Pull-to-refresh list; it is hidden and imgKong and tvNoData are shown when the first page
     * comes back empty.
     */
    private PullToRefreshListView mLvQuestion;
    private LinearLayout mLinearBottom;
    View contentView;
    private QuestionAdapter questionAdapter;
    private List<MyQuestionList> lists = new ArrayList<>();

    String courseId;
    String courseDetailId;
    String questionId = "";
    /**
     * Page number sent as pageNum; 1 is the first page, whose reply replaces the list instead of
     * appending to it.
     */
    private int page = 1;
   private ImageView imgKong;
    /**
     * Backing list shared with QuestionAdapter; rows are cleared or appended here and the adapter
     * is then notified.
     */
    List<MyQuestionList> mqlLists = new ArrayList<>();
    private TextView tvNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view survives view re-creation, so the view lookups and the refresh mode
        // are set only on the first call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.frag_course_question, null);

            initUI(contentView);
            initObj();
        }

        // Runs on every call, so the arguments are read again and a new adapter is bound each time
        // the cached view is returned.
        initListener();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page whenever the fragment resumes, which includes coming back
        // from AddQuestionActivity.
        page = 1;
        getStuQuestionList();
    }

    /**
     * 设置监听
     */
    private void initListener() {
        courseId = this.getArguments().getString("courseId");
        courseDetailId = this.getArguments().getString("courseDetailId");
        questionAdapter = new QuestionAdapter(getActivity(), mqlLists);
        mLvQuestion.setAdapter(questionAdapter);
        //提问
        mLinearBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), AddQuestionActivity.class);

                // The course id is passed under the key majorId.
                intent.putExtra("majorId", courseId);
                intent.putExtra("courseDetailId", courseDetailId);

                IntentUtils.startIntentActivity(getActivity(), intent);
            }
        });

        //条目监听
        mLvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), QuestionDetailsActivity.class);
                // The row id is turned back into an int and used as the index into mqlLists.
                intent.putExtra("questioin_id", mqlLists.get(Integer.parseInt(id + "")).getQuestioin_id());
                intent.putExtra("create_user", mqlLists.get(Integer.parseInt(id + "")).getCreate_user());

                IntentUtils.startIntentActivity(getActivity(), intent);
            }
        });

        //提问列表刷新和下拉监听
        mLvQuestion.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getStuQuestionList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page; if it comes back empty or fails, the response handlers
                // step page back down.
                page++;
                getStuQuestionList();
            }
        });
    }

    private void initObj() {
        //刷新
        mLvQuestion.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 初始化视图
     *
     * @param contentView
     */
    private void initUI(View contentView) {
        mLvQuestion = (PullToRefreshListView) contentView.findViewById(R.id.pull_question);
        imgKong = (ImageView) contentView.findViewById(R.id.img_kong);

        mLinearBottom = (LinearLayout) contentView.findViewById(R.id.layout_bottom);
        tvNoData = (TextView)contentView.findViewById(R.id.tv_no_data);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same contentView is returned again by the next onCreateView, so it is detached from
        // its old parent here; a View can have only one parent.
        if (contentView != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    /**
     * 问题列表  3003
     */
    private void getStuQuestionList() {
        // Each request first shows the list and hides the empty-state views; the empty state comes
        // back only if page 1 returns no rows.
        mLvQuestion.setVisibility(View.VISIBLE);
        imgKong.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);



        String url = "http://studyapi.videocourse.example/questionAnswer/list";
        HttpClientUtil engine = new HttpClientUtil(getContext());
        engine.setObserver(this);
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("courseId", courseId);
        hm.put("pageNum", String.valueOf(page));
        hm.put("rows", "10");

        // Posts without a progress dialog; the schema constant routes the reply to
        // OnProtocalFinished or OnProtocalError.
        engine.doPostNoDialog(url, hm, ConstUtils.STU_QUESTION_LIST);
    }


    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        if (curSchema == ConstUtils.STU_QUESTION_LIST) {
            // Parses the raw reply into a generic list entity whose getData holds the question
            // rows.
            PublicListEntity<MyQuestionList> myQuesList = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<MyQuestionList>>() {
            }.getType());
            if (myQuesList == null) {
                ToastUtils.showToast(getContext(),"数据解析错误");
            } else {
                // Page 1 replaces the list: a non-empty reply refills it, and an empty one clears
                // it and switches to the empty-state image and text.
                if (page == 1) {
                    if (myQuesList.getData().size() > 0) {
                        mqlLists.clear();
                        mqlLists.addAll(myQuesList.getData());
                        questionAdapter.notifyDataSetChanged();

                    } else {
                        mqlLists.clear();
                        questionAdapter.notifyDataSetChanged();
                       //显示暂无数据
                        mLvQuestion.setVisibility(View.GONE);
                        imgKong.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.VISIBLE);

                        imgKong.setImageDrawable(getResources().getDrawable(R.mipmap.zanwuneirong));
                    }
                    mLvQuestion.onRefreshComplete();
                } else {
                    // Later pages append. An empty reply means there is no more data, so page is
                    // decremented, e.g. from 3 back to 2, and the next pull-up asks for page 3
                    // again.
                    if (myQuesList.getData().size() > 0) {
                        mqlLists.addAll(myQuesList.getData());
                        questionAdapter.notifyDataSetChanged();
                    } else {

                        ToastUtils.showToast(getContext(), getString(R.string.tv_data_empty));
                        page--;
                    }
                    mLvQuestion.onRefreshComplete();
                }
            }


        }

    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        // Stops the spinner and undoes a pull-up's page increment; page is never lowered below 1.
        mLvQuestion.onRefreshComplete();
        if (page > 1) {
            page--;
        }
        String errorStr = HttpError.getErrorStr(errorCode);
        // Shows a toast only for error codes that map to a non-empty message, and only while the
        // fragment is attached.
        if (!errorStr.equals("")) {
            if (isAdded()) {
                ToastUtils.showToast(getActivity(), errorStr);
            }
        }
    }
}
