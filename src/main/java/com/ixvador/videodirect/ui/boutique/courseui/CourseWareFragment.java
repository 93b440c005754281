/*
 * Shows a course's chapter catalogue and records learning progress. On the first onCreateView it
 * reads its arguments, builds the expandable list and requests the catalogue under schema 1. That
 * reply fills lists, highlights a section and posts a CourseEvent. A courseware click opens
 * VideoActivity and posts progress under schema 2; a success highlights the section again and
 * passes the server's data string to any OnPassSectionResultId listener. Both requests share one
 * HttpClientUtil, and the schema number tells OnProtocalFinished which reply arrived.
 */
package com.ixvador.videodirect.ui.boutique.courseui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.media.VideoActivity;
import com.ixvador.videodirect.ui.BaseFragment;
import com.ixvador.videodirect.ui.boutique.adapter.CourseWareDetailsAdapter;
import com.ixvador.videodirect.ui.boutique.bean.CourseDetailsBean;
import com.ixvador.videodirect.ui.boutique.bean.CourseEvent;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.DefineUrl;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程详情-->目录：加载课程，把头部信息和报读状态发给课程详情页（CourseEvent，每个页面一次），
 * 显示章节目录；点击课件打开视频页并更新学习进度。
 */
public class CourseWareFragment extends BaseFragment implements ProtocalEngineObserver {

    private View contentView;
    private ExpandableListView mLvWare;
    private CourseWareDetailsAdapter wareAdapter;
    /**
     * Backing list shared with the adapter. It is only ever appended to, so the catalogue must be
     * loaded once only, or chapters would repeat.
     */
    private List<CourseDetailsBean.CourseDetails> lists = new ArrayList<>();
    private HttpClientUtil engine;
    private String courseId;
    /**
     * Section to highlight. It starts from the argument and is replaced by each clicked section
     * before the progress request is sent.
     */
    private String courseDetailId;
    private OnPassSectionResultId onPassSectionResultId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls return the same kept view without loading
        // again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.frag_course_ware, null);
            // The fragment must be created with arguments holding courseId and courseDetailId;
            // otherwise getArguments() returns null and this line throws.
            courseId = getArguments().getString("courseId");
            courseDetailId = getArguments().getString("courseDetailId");
            mLvWare = (ExpandableListView) contentView.findViewById(R.id.lv_ware);
            wareAdapter = new CourseWareDetailsAdapter(getActivity(), lists);
            mLvWare.setAdapter(wareAdapter);
            wareAdapter.setOnItemClickListener(new CourseWareDetailsAdapter.OnItemClickListener() {
                @Override
                public void onItem(String info, String url, String comeType, String courseId, String sectionId,
                                   String coursewareId, int groupPosition, int sectionPosition, String courseVideoCoursewareId) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("courseWareId", coursewareId);
                    intent.putExtra("url", url);
                    intent.putExtra("fileName", info);
                    intent.putExtra("type", comeType);
                    intent.putExtra("courseDetailsId", sectionId);
                    intent.putExtra("courseVideoCoursewareId", courseVideoCoursewareId);
                    IntentUtils.startIntentActivity(getActivity(), intent);
                    // Progress is posted after the video screen starts, with no dialog, and its
                    // reply arrives under schema 2.
                    updateSection(sectionId);
                }
            });
            engine = new HttpClientUtil(getActivity());
            engine.setObserver(this);
            // userId comes from the preferences written at login; an empty value is sent if none
            // is stored.
            engine.doGet(DefineUrl.url + DefineUrl.majorDetails + "?courseId=" + courseId
                    + "&userId=" + SPUtils.get(getActivity(), "user_id", ""), 1);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // The kept view is detached from its old parent so the next onCreateView can return it
        // again, since a view can have only one parent.
        super.onDestroyView();
        ((ViewGroup) contentView.getParent()).removeView(contentView);
    }

    /**
     * 学到的节
     */
    private void updateSection(String sectionId) {
        // Set before the request so that a successful reply highlights this section.
        courseDetailId = sectionId;
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("courseDetailId", sectionId);
        params.put("userId", SPUtils.get(getActivity(), "user_id", "").toString());
        engine.doPostNoDialog(DefineUrl.url + DefineUrl.courseUpdate, params, 2);
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        if (curSchema == 1) {
            CourseDetailsBean bean = new Gson().fromJson(obj.toString(), CourseDetailsBean.class);
            // Only code 0 with data counts as loaded; otherwise msg is shown and the list stays
            // empty.
            if (bean.getCode() != 0 || bean.getData() == null) {
                ToastUtils.showToast(getActivity(), bean.getMsg());
                return;
            }
            CourseDetailsBean.DataBean data = bean.getData();
            String firstSectionId = "";
            if (data.getCourseDetail() != null) {
                lists.addAll(data.getCourseDetail());
                // The first section of the first chapter becomes the default section id. An empty
                // catalogue leaves it an empty string.
                if (lists.size() > 0 && lists.get(0).getSection() != null && lists.get(0).getSection().size() > 0) {
                    firstSectionId = lists.get(0).getSection().get(0).getCourseDetailId();
                }
            }
            // Highlights the section from the arguments, or a section clicked before the catalogue
            // arrived.
            wareAdapter.showPoi(courseDetailId);
            wareAdapter.notifyDataSetChanged();
            // A null msg is sent as an empty courseStatus, which the receiving page reads as not
            // enrolled.
            EventBus.getDefault().post(new CourseEvent(data.getName(), data.getOrgName(), data.getTeacherName(),
                    data.getPicUrl(), bean.getMsg() == null ? "" : bean.getMsg(), firstSectionId, data.getCourseTypeId()));
        } else if (curSchema == 2) {
            try {
                JSONObject jo = new JSONObject(obj.toString());
                // On a progress success the highlight is refreshed and data is forwarded; a
                // non-zero code is ignored without any message.
                if (jo.getInt("code") == 0) {
                    wareAdapter.showPoi(courseDetailId);
                    wareAdapter.notifyDataSetChanged();
                    if (onPassSectionResultId != null) {
                        onPassSectionResultId.OnPassResult(jo.getString("data"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        String errorStr = HttpError.getErrorStr(errorCode);
        // Empty error text is not shown, and isAdded() skips the toast once the fragment is
        // detached and getActivity() could be null.
        if (!errorStr.equals("") && isAdded()) {
            ToastUtils.showToast(getActivity(), errorStr);
        }
    }

    /**
     * Must be set before a click for the progress result to be passed on. null is allowed, and the
     * result is then dropped.
     */
    public void setOnPassSectionResultId(OnPassSectionResultId onPassSectionResultId) {
        this.onPassSectionResultId = onPassSectionResultId;
    }

    /**
     * 学习进度变化后回传学到的章节
     */
    public interface OnPassSectionResultId {
        void OnPassResult(String result);
    }
}
