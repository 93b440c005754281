/*
 * Shows the signed-in user's messages in a pull-to-refresh list and keeps them in step with a
 * message server. Every request goes through the shared HttpClientUtil with this fragment as
 * observer, and OnProtocalFinished branches on the schema constant to parse the JSON reply.
 * onResume asks for the list page and the unread count. Tapping a row asks the server to mark it
 * read and then opens a screen chosen by its type; a long press confirms and deletes; the reading
 * label marks everything read. The fields msgCenterBean, delMessageId and updateMessageId carry
 * the chosen row from each handler to the reply it waits for.
 */
package com.ixvador.videodirect.ui.newscenter.newsui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.bean.PublicEntity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.ui.BaseFragment;
import com.ixvador.videodirect.ui.boutique.courseui.QuestionDetailsActivity;
import com.ixvador.videodirect.ui.lineTask.activity.CurrentTask;
import com.ixvador.videodirect.ui.lineTask.activity.HistoryTask;
import com.ixvador.videodirect.ui.my.bean.RedNotEntity;
import com.ixvador.videodirect.ui.newscenter.adapter.MsgCenterAdapter;
import com.ixvador.videodirect.ui.newscenter.bean.MsgCenter;
import com.ixvador.videodirect.ui.newscenter.bean.MsgCenterBean;
import com.ixvador.videodirect.ui.set.SetDialogFragment;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment implements ProtocalEngineObserver, SetDialogFragment.OnSureOrCancelListener {
    private TextView tvReading;
    private PullToRefreshListView mLvQuestion;//消息列表
    private ImageView mIvNoData;//未搜索到内容
    private RelativeLayout rlError;
    private RelativeLayout rlNotData;
    private HttpClientUtil engine;
    private TextView tvNoData;
    private List<MsgCenter.MsgCenterData> msgCenterData = new ArrayList<>();
    /**
     * Sent as the offset of the list request; the reply handler treats 0 as a first load, which
     * rebuilds the adapter, and any other value as a later page that is appended.
     */
    private int page = 0;
    /**
     * Page size, sent as the limit of the list request.
     */
    private int rows = 10;
    private MsgCenterAdapter msgCenterAdapter;
    /**
     * Backing list shared with the adapter: replaced on a first load, appended to on later pages,
     * and edited in place by the delete and read replies.
     */
    private List<MsgCenterBean> listMsg;
    /**
     * Confirmation dialog built once in initObj and reused for every long press.
     */
    private SetDialogFragment outDialog;
    /**
     * Row last tapped or long-pressed; the read reply reads its type and status from here, so a
     * long press between a tap and its reply changes what the reply acts on.
     */
    private MsgCenterBean msgCenterBean;
    private String delMessageId;//要删除的条目Id
    private String updateMessageId;//要更新的条目Id

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initUI must run before initObj, because initObj attaches listeners to the views that
        // initUI looks up.
        View contentView = inflater.inflate(R.layout.frag_course, null);
        initUI(contentView);
        initObj();
        return contentView;
    }

    private void initObj() {
        // Created here so it exists before onResume sends the first requests.
        engine = new HttpClientUtil(getContext());
        outDialog = new SetDialogFragment();
        Bundle bundleOut = new Bundle();
        //按钮文字互换："cancel"显示为“确定”，对应onCancel中的删除
        bundleOut.putString("title", "是否删除这条消息？");
        bundleOut.putString("sure", "取消");
        bundleOut.putString("cancel", "确定");
        bundleOut.putString("id", "1");
        outDialog.setArguments(bundleOut);
        // Dialog buttons call back into onSure and onCancel of this fragment.
        outDialog.setOnSureOrCancelListener(this);
        listMsg = new ArrayList<>();
        mLvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the server update is sent here; navigation waits for the UPDATE_READ reply
                // so it happens only after the server accepts the change.
                msgCenterBean = (MsgCenterBean) adapterView.getItemAtPosition(position);
                updateMessageId = msgCenterBean.getMessageId();
                updateReadData(msgCenterBean.getMessageId());
            }
        });
        mLvQuestion.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Set on the inner ListView; returning true consumes the press so the tap handler does not
        // also fire.
        mLvQuestion.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                msgCenterBean = (MsgCenterBean) parent.getItemAtPosition(position);
                delMessageId = msgCenterBean.getMessageId();
                // Showing the same dialog fragment while it is already added would throw, so a
                // second long press while the dialog is up is ignored.
                if (!outDialog.isAdded() && !outDialog.isVisible() && !outDialog.isRemoving()) {
                    outDialog.show(getActivity().getSupportFragmentManager(), "VideoAcitvity");
                }
                return true;
            }
        });
        tvReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAllReadData();
            }
        });
    }

    private void initUI(View contentView) {
        tvReading = (TextView) contentView.findViewById(R.id.tv_reading);
        mLvQuestion = (PullToRefreshListView) contentView.findViewById(R.id.pull_info);
        rlError = (RelativeLayout) contentView.findViewById(R.id.rl_error);
        rlNotData = (RelativeLayout) contentView.findViewById(R.id.rl_not_data);
        mIvNoData = (ImageView) contentView.findViewById(R.id.iv_not_data);
        tvNoData = (TextView) contentView.findViewById(R.id.tv_not_notify);
    }

    //消息列表接口
    private void getNotReadNum() {
        // Despite its name this fetches a page of messages: with the defaults the query carries
        // limit 10 and offset 0, and the reply comes back under NOT_READ_NUM.
        String uid = HuatecApplication.getInstance().getUserInfo().getUser_id();
        String url = "http://studyapi.example/message/list";
        // Every request sets the observer again so its reply reaches OnProtocalFinished of this
        // fragment.
        engine.setObserver(this);
        url = url + "?receiveId=" + uid + "&limit=" + rows + "&offset=" + page;
        engine.doGet(url, ConstUtils.NOT_READ_NUM);
    }

    //删除消息接口
    private void delMessageData(String msgId) {
        String uid = HuatecApplication.getInstance().getUserInfo().getUser_id();
        String url = "http://studyapi.example/message/remove";
        engine.setObserver(this);
        // Only the message id is sent; the reply is matched to a row through delMessageId.
        url = url + "?messageId=" + msgId;
        engine.doGet(url, ConstUtils.DELETE_MESSAGE);
    }

    //清除所有未读标记
    private void updateAllReadData() {
        String uid = HuatecApplication.getInstance().getUserInfo().getUser_id();
        String url = "http://studyapi.example/message/signIsRead";
        engine.setObserver(this);
        url = url + "?receiveId=" + uid;
        engine.doGet(url, ConstUtils.UPDATE_READ_ALL);
    }

    //修改消息为已读
    private void updateReadData(String msgId) {
        String uid = HuatecApplication.getInstance().getUserInfo().getUser_id();
        String url = "http://studyapi.example/message/update";
        engine.setObserver(this);
        // Sends both receiver and message id; the reply is matched to a row through
        // updateMessageId.
        url = url + "?receiveId=" + uid + "&messageId=" + msgId;
        engine.doGet(url, ConstUtils.UPDATE_READ);
    }

    //获取未读数量接口
    private void getRedDot() {
        String uid = HuatecApplication.getInstance().getUserInfo().getUser_id();
        String url = "http://studyapi.example/message/countNotRead";
        engine.setObserver(this);
        // Reply data is the unread count, which decides whether the reading label is shown.
        url = url + "?receiveId=" + uid;
        engine.doGet(url, ConstUtils.GET_RED_DOT);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("tag_fragment", "onResume");
        // Both requests run on every resume, so coming back from a detail screen reloads the list
        // and the label; their replies may arrive in either order because each has its own branch.
        getNotReadNum();
        getRedDot();
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        // obj holds the raw JSON text, which each branch parses into its own type.
        Log.e("tag_finish", "" + obj.toString());
        if (curSchema == ConstUtils.NOT_READ_NUM) {
            // The TypeToken keeps the generic element type so Gson builds MsgCenterBean rows
            // rather than plain maps.
            PublicListEntity<MsgCenterBean> msgList = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<MsgCenterBean>>() {
            }.getType());
            // A code of 0 means success; anything else, or an empty body, falls to the else
            // branch.
            if (msgList != null && msgList.getCode() == 0) {
                // An empty first page shows the no-message view; an empty later page changes
                // nothing, so the rows already shown stay.
                if (msgList.getData().size() == 0) {
                    if (page == 0) {
                        rlNotData.setVisibility(View.VISIBLE);
                        mLvQuestion.setVisibility(View.GONE);
                        rlError.setVisibility(View.GONE);
                        mIvNoData.setImageResource(R.mipmap.wuxiaoxi);
                        tvNoData.setText("您还未收到任何消息!");
                    }
                } else {
                    if (page == 0) {
                        // On a first load the server list becomes the backing list of a new
                        // adapter; later pages are appended to that same list.
                        listMsg = msgList.getData();
                        msgCenterAdapter = new MsgCenterAdapter(getActivity(), listMsg);
                        mLvQuestion.setAdapter(msgCenterAdapter);
                    } else {
                        listMsg.addAll(msgList.getData());
                    }
                    msgCenterAdapter.msgCenterData = msgList.getData();
                    msgCenterAdapter.notifyDataSetChanged();
                    rlNotData.setVisibility(View.GONE);
                    mLvQuestion.setVisibility(View.VISIBLE);
                    rlError.setVisibility(View.GONE);
                }
            } else {
                // A failed first load swaps in an empty adapter so no stale rows remain, then
                // shows the no-message view.
                if (page == 0) {
                    listMsg = new ArrayList<>();
                    msgCenterAdapter = new MsgCenterAdapter(getActivity(), listMsg);
                    mLvQuestion.setAdapter(msgCenterAdapter);
                    mIvNoData.setImageResource(R.mipmap.wuxiaoxi);
                    tvNoData.setText("您还未收到任何消息!");
                    rlNotData.setVisibility(View.VISIBLE);
                    mLvQuestion.setVisibility(View.GONE);
                    rlError.setVisibility(View.GONE);
                }
            }
            // Ends the refresh indicator whatever the outcome of the list reply.
            mLvQuestion.onRefreshComplete();
        } else if (curSchema == ConstUtils.DELETE_MESSAGE) {
            // Parsed with the raw class; only the code and message are read.
            PublicEntity<String> pubStr = new Gson().fromJson(obj.toString(), PublicEntity.class);
            if (pubStr != null && pubStr.getCode() == 0) {
                // Position is looked up by id instead of being stored at the long press, since the
                // list may have been reloaded before the reply arrives.
                int delItemPoi = getItemPoi(delMessageId);
                if (delItemPoi != -1) {
                    listMsg.remove(delItemPoi);
                    msgCenterAdapter.notifyDataSetChanged();
                }
                // When the last row goes, the list view is hidden and the same empty state as an
                // empty first load is shown.
                if (listMsg.size() == 0) {
                    listMsg = new ArrayList<>();
                    msgCenterAdapter = new MsgCenterAdapter(getActivity(), listMsg);
                    mLvQuestion.setAdapter(msgCenterAdapter);
                    mIvNoData.setImageResource(R.mipmap.wuxiaoxi);
                    tvNoData.setText("您还未收到任何消息!");
                    rlNotData.setVisibility(View.VISIBLE);
                    mLvQuestion.setVisibility(View.GONE);
                    rlError.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showToast(getActivity(), pubStr.getMsg());
            }
        } else if (curSchema == ConstUtils.UPDATE_READ_ALL) {
            PublicEntity<String> pubStr = new Gson().fromJson(obj.toString(), PublicEntity.class);
            if (pubStr != null && pubStr.getCode() == 0) {
                // Every loaded row is marked read locally instead of reloading the list, and the
                // label is hidden.
                for (int i = 0; i < listMsg.size(); i++) {
                    listMsg.get(i).setIsRead(1);
                }
                msgCenterAdapter.msgCenterData = listMsg;
                msgCenterAdapter.notifyDataSetChanged();
                tvReading.setVisibility(View.GONE);
            } else {
                ToastUtils.showToast(getActivity(), pubStr.getMsg());
            }
        } else if (curSchema == ConstUtils.UPDATE_READ) {
            Log.e("tag_", "");
            PublicEntity<String> pubStr = new Gson().fromJson(obj.toString(), PublicEntity.class);
            if (pubStr != null && pubStr.getCode() == 0) {
                int poi = getItemPoi(updateMessageId);
                if (poi != -1) {//不等于-1，说明是存在的
                    // Type "0" marks the row read and opens the question details with its parent
                    // id and creator; type "4" opens the current or history task screen by the
                    // related business status and then calls onFinished on the host. Other types
                    // change nothing on screen.
                    if (msgCenterBean.getType().equals("0")) {
                        listMsg.get(poi).setIsRead(1);
                        msgCenterAdapter.msgCenterData = listMsg;
                        msgCenterAdapter.notifyDataSetChanged();
                        Bundle bundle = new Bundle();
                        bundle.putString("questioin_id", listMsg.get(poi).getParentId());
                        bundle.putString("create_user", listMsg.get(poi).getCreateUser());
                        IntentUtils.startActivityWithBean(getContext(), QuestionDetailsActivity.class, bundle);
                    } else if (msgCenterBean.getType().equals("4")) {
                        if (msgCenterBean.getRelatedBusinessSta().equals(0)) {
                            IntentUtils.startActivity(getActivity(), CurrentTask.class);
                        } else {
                            IntentUtils.startActivity(getActivity(), HistoryTask.class);
                        }
                        // The cast requires this fragment to be hosted by CenterActivity.
                        if (getActivity() != null) {
                            ((CenterActivity) getActivity()).onFinished();
                        }
                    }
                }
            } else {
                ToastUtils.showToast(getActivity(), pubStr.getMsg());
            }
        } else if (curSchema == ConstUtils.GET_RED_DOT) {
            RedNotEntity pubInt = new Gson().fromJson(obj.toString(), RedNotEntity.class);
            if (pubInt != null && pubInt.getCode() == 0) {
                // Any positive count shows the label; zero hides it.
                if (pubInt.getData() > 0) {
                    tvReading.setVisibility(View.VISIBLE);
                } else {
                    tvReading.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showToast(getContext(), pubInt.getMsg());
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        // HttpError turns the code into a message; an empty message means no toast, and isAdded
        // keeps the toast from running once the fragment has left its activity.
        String errorStr = HttpError.getErrorList(getActivity(), errorCode, mLvQuestion);
        if (!errorStr.equals("") && isAdded()) {
            ToastUtils.showToast(getActivity(), errorStr);
        }
    }

    @Override
    public void onSure(String viewId) {
        // Because the labels are swapped, this button only closes the dialog.
        outDialog.dismiss();
    }

    @Override
    public void onCancel(String viewId) {
        // Deletes the id captured at the long press; the row is removed only when the reply
        // reports success.
        delMessageData(delMessageId);
        outDialog.dismiss();
    }

    //restult为id返回item在列表的下标
    private int getItemPoi(String msgId) {
        // Linear search returning the first match: for ids [a, b, c] and msgId b the result is 1.
        // It returns -1 when the list is null, empty or has no match; msgId must not be null since
        // equals is called on it.
        int result = -1;
        if (listMsg != null && listMsg.size() > 0) {
            for (int i = 0; i < listMsg.size(); i++) {
                if (msgId.equals(listMsg.get(i).getMessageId())) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }
}
