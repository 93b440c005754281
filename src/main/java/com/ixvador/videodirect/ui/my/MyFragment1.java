package com.ixvador.videodirect.ui.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.bean.PublicEntity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.custom.CircularImage;
import com.ixvador.videodirect.custom.StaticListView;
import com.ixvador.videodirect.media.LiveVideoActivity;
import com.ixvador.videodirect.media.PhoneLiveVideoActivity;
import com.ixvador.videodirect.ui.BaseFragment;
import com.ixvador.videodirect.ui.boutique.bean.CourseAndLiveStatusBean;
import com.ixvador.videodirect.ui.boutique.courseui.CourseSecondDetailsActivity;
import com.ixvador.videodirect.ui.home.bean.HomeCourseEntity;
import com.ixvador.videodirect.ui.my.adapter.LiveAdapter;
import com.ixvador.videodirect.ui.my.adapter.PersonCourseAdapter;
import com.ixvador.videodirect.ui.my.adapter.TaskDateAdapter;
import com.ixvador.videodirect.ui.my.bean.AllLiveList;
import com.ixvador.videodirect.ui.my.bean.DateBean;
import com.ixvador.videodirect.ui.my.bean.RedNotEntity;
import com.ixvador.videodirect.ui.newscenter.newsui.CenterActivity;
import com.ixvador.videodirect.ui.set.SetActivity;
import com.ixvador.videodirect.utils.AnimateFirstDisplayListener;
import com.ixvador.videodirect.utils.DialogUtils;
import com.ixvador.videodirect.utils.ImageHttpLoad;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment1 extends BaseFragment implements View.OnClickListener, ProtocalEngineObserver {
    private View view;
    private AppBarLayout appBarLayout;
    private NestedScrollView nestedScrollView;
    //顶部控件
    private CircularImage imgHead;
    private CollapsingToolbarLayout collLayout;
    private RelativeLayout rlSet_up, rlNews;
    private ImageView imgHint;
    private RelativeLayout rlIcon;
    private ImageView imgMyNews, imgSetting;
    private TextView tvTitle;
    private TextView tvName;
    //我的课程
    private TextView mTvMore;
    private TextView mTvChoseTask;
    private RelativeLayout mRlTask;
    private StaticListView mLvCourse, mLvLive;//我的课程
    private PersonCourseAdapter courseAdapter;//课程adapter
    private View courseEmptyView, liveEmptyView;
    private TextView mTvCourseEmptyNotify, mTvLiveEmptyNotify;//无课程及无直播提示
    private LiveAdapter liveAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SwipeRefreshLayout swipeRefreshLayout;
    private DialogUtils dialogUtils;
    private HttpClientUtil engine;
    private List<HomeCourseEntity> allCouresList = new ArrayList<>();
    private List<AllLiveList> liveLists = new ArrayList<>();
    private int coursePos;
    private int livePos;
    private LinearLayout rootView;
    private String userId;
    private AllLiveList listSelectVideo;
    private PopupWindow mPopNotify;
    private View viewLine;
    private ListView lvDate;
    private TaskDateAdapter taskDateAdapter;
    List<DateBean.CourseDate> dates;
    private boolean hasDate = false;
    private boolean isRefresh = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (nestedScrollView != null) {
                nestedScrollView.scrollTo(0, 0);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my1, container, false);
        init();
        return view;
    }

    private void init() {
        engine = new HttpClientUtil(getActivity());
        initView();
        initData();
        initListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getRedDot();
            Message message = Message.obtain();
            handler.sendMessageDelayed(message, 100);
        }
    }

    private void initView() {
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.ns_scroll);
        imgHead = (CircularImage) view.findViewById(R.id.img_my_head);
        collLayout = (CollapsingToolbarLayout) view.findViewById(R.id.my_collapsing_toolbar);
        rlSet_up = (RelativeLayout) view.findViewById(R.id.rl_my_set_up);
        imgHint = (ImageView) view.findViewById(R.id.img_my_hint);
        rlNews = (RelativeLayout) view.findViewById(R.id.rl_my_news);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);

        rlSet_up.setOnClickListener(this);
        rlNews.setOnClickListener(this);
        rlIcon = (RelativeLayout) view.findViewById(R.id.rl_icon_name);
        imgMyNews = (ImageView) view.findViewById(R.id.img_my_news);
        imgSetting = (ImageView) view.findViewById(R.id.img_setting);
        tvTitle = (TextView) view.findViewById(R.id.tv_my_course_title);
        tvName = (TextView) view.findViewById(R.id.tv_my_name);
        mTvChoseTask = (TextView) view.findViewById(R.id.tv_chose_task);
        mRlTask = (RelativeLayout) view.findViewById(R.id.rl_task);
        mTvMore = (TextView) view.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(this);
        viewLine = view.findViewById(R.id.view_line);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        mRlTask.setOnClickListener(this);
        mLvCourse = (StaticListView) view.findViewById(R.id.lv_course);//课程
        mLvLive = (StaticListView) view.findViewById(R.id.lv_live);//直播

        courseEmptyView = view.findViewById(R.id.view_no_course);
        mTvCourseEmptyNotify = (TextView) courseEmptyView.findViewById(R.id.tv_my_error_notify);
        String strHtmlCourse = "快查看<font color='#34A446'> 精品课程 </font>开始学习吧。";
        mTvCourseEmptyNotify.setText(Html.fromHtml(strHtmlCourse));

        liveEmptyView = view.findViewById(R.id.view_no_live);
        mTvLiveEmptyNotify = (TextView) liveEmptyView.findViewById(R.id.tv_my_error_notify);
        String strHtmlLive = "快查看<font color='#34A446'> 全部直播 </font>开始学习吧。";
        mTvLiveEmptyNotify.setText(Html.fromHtml(strHtmlLive));

        mLvCourse.setEmptyView(courseEmptyView);
        mLvLive.setEmptyView(liveEmptyView);

        courseAdapter = new PersonCourseAdapter(getActivity(), allCouresList, R.layout.item_my_course);
        mLvCourse.setAdapter(courseAdapter);

        liveAdapter = new LiveAdapter(getActivity(), liveLists, R.layout.item_my_course);
        mLvLive.setAdapter(liveAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getMyLive();
                getAllCourse();
            }
        });
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_34a446,
                R.color.white, R.color.login_btn, R.color.color_44DB5E);
    }

    int x = 0;
    int y = 0;

    private void initData() {
        dialogUtils = new DialogUtils(getActivity());
        dialogUtils.getLoading();
        EventBus.getDefault().register(this);
        userId = (String) SPUtils.get(getContext(), "user_id", "");
        collLayout.setContentScrimColor(getActivity().getResources().getColor(R.color.white));

        tvName.setText(HuatecApplication.getInstance().getUserInfo().getTrue_name());
        imageLoader.displayImage(HuatecApplication.getInstance().getUserInfo().getHead_img(), imgHead, ImageHttpLoad.ImageCreateInit(), new AnimateFirstDisplayListener());
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset <= -(rlIcon.getHeight() / 2)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    if (isAdded()) {
                        imgMyNews.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.wodekecheng_xiaoxi));
                        imgSetting.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.wodekecheng_shezhi));
                    }
                } else {
                    if (isAdded()) {
                        imgMyNews.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.wodekecheng_xiaoxi_bai));
                        imgSetting.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.wodekecheng_shezhi_bai));
                    }
                    tvTitle.setVisibility(View.GONE);
                }
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        getMyLive();
        getAllCourse();
        getCourseDate();
        getRedDot();
    }

    private void initListener() {
        mLvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                coursePos = i;
                Intent intent = new Intent(getActivity(), CourseSecondDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseId", allCouresList.get(coursePos).getCourseId());//课程id
                bundle.putString("courseTypeId", allCouresList.get(coursePos).getCourseTypeId());//课程分类id
                bundle.putString("courseDetailId", allCouresList.get(coursePos).getCourseDetailId());
                bundle.putInt("poi", i);
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, ConstUtils.MY_COURSE_ITEM);
            }
        });

        mLvLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //直接跳转
                livePos = i;
                listSelectVideo = liveLists.get(livePos);
                setWatchCount(listSelectVideo.getDirectVideoId());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getRedDot();
    }

    @Override
    public void onNoticeRefresh() {
        super.onNoticeRefresh();
    }

    /*
     * 点击事件
     * */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_set_up://设置
                IntentUtils.startActivity(getActivity(), SetActivity.class);
                break;
            case R.id.rl_my_news:
                IntentUtils.startActivity(getActivity(), CenterActivity.class);
                break;
            case R.id.rl_task:
                if (hasDate) {
                    int[] location = new int[2];
                    viewLine.getLocationOnScreen(location);
                    x = location[0];
                    y = location[1];
                    Log.e("tag_x_y", x + ":" + y);
                    initPop();
                    Drawable drawable = getResources().getDrawable(R.mipmap.jiantou_shang);
                    mTvChoseTask.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    mPopNotify.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, y);
                }
                break;
            case R.id.tv_more:
                IntentUtils.startActivity(getActivity(), AllLiveListActivity.class);
                break;
        }
    }

    private String termId = "0";

    private void getAllCourse() {
        if (!isRefresh) {
            dialogUtils.getRoundDialog().show();
        }
        String url = "http://studyapi.example/course/courseSchedule/learningRecord";
        engine.setObserver(this);
        url = url + "?stuId=" + userId + "&term=" + termId;
        engine.doGet(url, ConstUtils.ALL_COURSE);
    }

    private void getMyLive() {
        String url = "http://studyapi.example/app/directVideo/fiveList";
        engine.setObserver(this);
        url = url + "?userId=" + userId;
        engine.doGet(url, ConstUtils.MY_LIVE_LIST);
    }

    private void setWatchCount(String videoId) {
        String url = "http://studyapi.example/app/directVideo/updateWatchCount";
        engine.setObserver(this);
        url = url + "?directVideoId=" + videoId;
        engine.doGet(url, ConstUtils.UPDATE_WATCH_COUNT);
    }

    private void getRedDot() {
        String url = "http://studyapi.example/message/countNotRead";
        engine.setObserver(this);
        url = url + "?receiveId=" + userId;
        engine.doGet(url, ConstUtils.GET_RED_DOT);
    }

    private void getCourseDate() {
        String url = "http://studyapi.example/course/courseSchedule/getSemesterList";
        engine.setObserver(this);
        engine.doGet(url, ConstUtils.GET_COURSE_DATE);
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        if (curSchema == ConstUtils.ALL_COURSE) {//课程
            PublicListEntity<HomeCourseEntity> allCoures = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<HomeCourseEntity>>() {
            }.getType());
            if (allCoures != null && allCoures.getCode() == 0) {
                allCouresList.clear();
                allCouresList.addAll(allCoures.getData());
                courseAdapter.notifyDataSetChanged();
            } else if (allCoures != null) {
                ToastUtils.showToast(getActivity(), allCoures.getMsg());
            }
            if (!isRefresh)
                dialogUtils.getRoundDialog().cancel();
            else {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        } else if (curSchema == ConstUtils.MY_LIVE_LIST) {//直播
            PublicListEntity<AllLiveList> allLiveList = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<AllLiveList>>() {
            }.getType());
            if (allLiveList != null && allLiveList.getCode() == 0) {
                liveLists.clear();
                liveLists.addAll(allLiveList.getData());
                liveAdapter.notifyDataSetChanged();
            } else if (allLiveList != null) {
                ToastUtils.showToast(getContext(), allLiveList.getMsg());
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else if (curSchema == ConstUtils.GET_RED_DOT) {//小红点
            RedNotEntity pubInt = new Gson().fromJson(obj.toString(), RedNotEntity.class);
            if (pubInt != null && pubInt.getCode() == 0) {
                if (pubInt.getData() > 0) {
                    imgHint.setVisibility(View.VISIBLE);
                } else {
                    imgHint.setVisibility(View.GONE);
                }
            } else if (pubInt != null) {
                ToastUtils.showToast(getContext(), pubInt.getMsg());
            }
        } else if (curSchema == ConstUtils.UPDATE_WATCH_COUNT) {//观看次数
            PublicEntity<String> pubStr = new Gson().fromJson(obj.toString(), PublicEntity.class);
            if (pubStr != null && pubStr.getCode() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("directVideoId", listSelectVideo.getDirectVideoId());//直播id
                bundle.putString("coId", listSelectVideo.getCoId());
                bundle.putInt("videoInt", 1);
                bundle.putInt("poi", livePos);
                bundle.putInt("status", listSelectVideo.getDirectVideoStatus());
                bundle.putString("picUrl", listSelectVideo.getPicUrl());
                bundle.putString("videoType", listSelectVideo.getType());
                bundle.putInt("joinCount", listSelectVideo.getJoinCount());
                Log.e("tag_listSelectVideo", "" + listSelectVideo.toString());
                if (listSelectVideo.getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), PhoneLiveVideoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else
                    IntentUtils.startActivityWithBean(getActivity(), LiveVideoActivity.class, bundle);
            } else if (pubStr != null) {
                ToastUtils.showToast(getActivity(), pubStr.getMsg());
            }
        } else if (curSchema == ConstUtils.GET_COURSE_DATE) {
            if (obj != null) {
                DateBean dateBean = new Gson().fromJson(obj.toString(), DateBean.class);
                if (dateBean != null && dateBean.getData().size() > 0) {
                    DateBean.CourseDate courseDate = new DateBean.CourseDate();
                    courseDate.setName("全部学期");
                    courseDate.setTermId("1");
                    dates = dateBean.getData();
                    mTvChoseTask.setText(dates.get(0).getName());
                    dates.add(0, courseDate);
                    taskDateAdapter = new TaskDateAdapter(getActivity(), dates, R.layout.item_task_date, 1);
                    hasDate = true;
                } else {
                    mTvChoseTask.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    hasDate = false;
                }
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        dismissDialog();
        String errorStr = HttpError.getErrorStr(errorCode);
        if (!errorStr.equals("")) {
            if (isAdded()) {
                ToastUtils.showToast(getActivity(), errorStr);
            }
        }
    }

    private void dismissDialog() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        dialogUtils.getRoundDialog().cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //type 0：课程，1：直播，3：刷新课程
    //status 0：暂无状态 1：课程修改 2：删除 3：添加直播
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateData(CourseAndLiveStatusBean allEvent) {
        if (allEvent != null) {
            Log.e("tag_event", "" + allEvent.toString());
            if (allEvent.getType() == 0) {
                if (allEvent.getStatusType() != 0) {
                    if (allEvent.getStatusType() == 1) {
                        try {
                            allCouresList.get(indexOf(allEvent.getId(), true)).setIsStudy(allEvent.getInfo());
                            courseAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    } else if (allEvent.getStatusType() == 2) {
                        try {
                            allCouresList.remove(indexOf(allEvent.getId(), true));
                            courseAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (allEvent.getType() == 1) {
                if (allEvent.getStatusType() == 2) {
                    try {
                        liveLists.remove(indexOf(allEvent.getId(), false));
                        liveAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                } else if (allEvent.getStatusType() == 3) {
                    AllLiveList liveBean = new AllLiveList();
                    liveBean.setCoId(allEvent.getCoId());
                    liveBean.setDirectVideoStatus(allEvent.getDirectVideoStatus());
                    liveBean.setDirectVideoId(allEvent.getDirectVideoId());
                    liveBean.setPicUrl(allEvent.getPicUrl());
                    liveBean.setName(allEvent.getName());
                    liveBean.setJoinCount(allEvent.getJoinCount());
                    liveBean.setSchoolName(allEvent.getSchoolName());
                    liveBean.setStartDate(allEvent.getStartDate());
                    liveBean.setType(allEvent.getVideoType());
                    liveLists.add(0, liveBean);
                    liveAdapter.notifyDataSetChanged();
                }
            } else if (allEvent.getType() == 3) {
                isRefresh = true;
                getAllCourse();
            }
        }
    }

    //事件的 id 是课程id或直播id；poi 是打开详情的那个列表里的位置，不一定是"我的"列表里的
    private int indexOf(String id, boolean course) {
        int size = course ? allCouresList.size() : liveLists.size();
        for (int i = 0; i < size; i++) {
            if (id != null && id.equals(course ? allCouresList.get(i).getCourseId() : liveLists.get(i).getDirectVideoId())) {
                return i;
            }
        }
        return -1;
    }

    private void initPop() {
        if (mPopNotify == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mPopNotify = new PopupWindow(dm.widthPixels, dm.heightPixels - y);
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_task_pop, null);
            lvDate = (ListView) popView.findViewById(R.id.lv);
            lvDate.setAdapter(taskDateAdapter);
            lvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if (taskDateAdapter != null) {
                        taskDateAdapter.setClick(position);
                        termId = dates.get(position).getTermId();
                        mTvChoseTask.setText(dates.get(position).getName());
                        mPopNotify.dismiss();
                        getAllCourse();
                    }
                }
            });
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isAdded()) {
                        mPopNotify.dismiss();
                    }
                }
            });

            mPopNotify.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isAdded()) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.jiantou_xia);
                        mTvChoseTask.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
            });
            mPopNotify.setContentView(popView);
            mPopNotify.setFocusable(true);
            mPopNotify.setBackgroundDrawable(new PaintDrawable(getResources().getColor(R.color.color_60000000)));
        }
    }
}
