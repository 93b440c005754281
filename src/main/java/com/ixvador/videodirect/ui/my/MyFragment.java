package com.ixvador.videodirect.ui.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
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
import com.ixvador.videodirect.custom.RoundAngleImageView;
import com.ixvador.videodirect.media.LiveVideoActivity;
import com.ixvador.videodirect.media.PhoneLiveVideoActivity;
import com.ixvador.videodirect.media.bean.AllLiveListEvent;
import com.ixvador.videodirect.ui.BaseFragment;
import com.ixvador.videodirect.ui.boutique.courseui.CourseSecondDetailsActivity;
import com.ixvador.videodirect.ui.home.bean.HomeCourseEntity;
import com.ixvador.videodirect.ui.my.adapter.TaskDateAdapter;
import com.ixvador.videodirect.ui.my.bean.AllLiveList;
import com.ixvador.videodirect.ui.my.bean.DateBean;
import com.ixvador.videodirect.ui.my.bean.RedNotEntity;
import com.ixvador.videodirect.ui.newscenter.newsui.CenterActivity;
import com.ixvador.videodirect.ui.set.SetActivity;
import com.ixvador.videodirect.utils.AnimateFirstDisplayListener;
import com.ixvador.videodirect.utils.DateUtil;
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

/**
 * 我的课程
 * 
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, ProtocalEngineObserver {
    private LinearLayout rootView;
    private TextView tvTitle;
    private TextView tvName;
    private TextView mTvChoseTask;
    private RelativeLayout rlIcon;
    private AppBarLayout appBarLayout;
    private ImageView imgSetting, imgMyNews;
    private ImageView imgHint;
    private LinearLayout llAllMyLive, llLiveTelecastAll, llCourseList;
    private CircularImage imgHead;
    private Toolbar myToolbar;
    Drawable drawable;
    private PopupWindow mPopNotify;
    private RelativeLayout mRlTask;
    private View viewLine;
    private ListView lvDate;
    private CollapsingToolbarLayout collLayout;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RelativeLayout rlSet_up, rlNews;
    private View view;
    private List<HomeCourseEntity> allCouresList = new ArrayList<>();
    private List<AllLiveList> fiveLiveList = new ArrayList<>();
    private HttpClientUtil engine;
    private DialogUtils dialogUtils;
    private String userId;
    private int coursePos, livePos;
    private List<HomeCourseEntity> allLists = new ArrayList<>();
    private List<AllLiveList> liveLists = new ArrayList<>();
    private TaskDateAdapter taskDateAdapter;
    List<DateBean.CourseDate> dates;
    private boolean hasDate = false;
    int x = 0;
    int y = 0;
    private String termId = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);

        init();
        return view;
    }


    private void init() {
        engine = new HttpClientUtil(getActivity());

        initView();

        initData();
    }

    private void initView() {
        llAllMyLive = (LinearLayout) view.findViewById(R.id.ll_live_all);
        llAllMyLive.setOnClickListener(this);
        llLiveTelecastAll = (LinearLayout) view.findViewById(R.id.ll_my_live_telecast_list);
        llCourseList = (LinearLayout) view.findViewById(R.id.ll_my_course_list);
        imgHead = (CircularImage) view.findViewById(R.id.img_my_head);
        collLayout = (CollapsingToolbarLayout) view.findViewById(R.id.my_collapsing_toolbar);
        myToolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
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
        viewLine = view.findViewById(R.id.view_line);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        mRlTask.setOnClickListener(this);
    }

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
                //verticalOffset是偏移值
                if (verticalOffset <= -rlIcon.getHeight() / 2) {
                    //折叠到了二分之一以下，显示标题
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
                    //折叠到了二分之一以上，隐藏标题

                }

            }
        });
        getMyLive();
        getAllCourse();
        getCourseDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        getRedDot();
    }

    private void showCourseList(List<HomeCourseEntity> allCouresList) {
        llCourseList.removeAllViews();
        allLists.clear();
        allLists.addAll(allCouresList);
        if (allCouresList.size() == 0) {
            View notData = View.inflate(getActivity(), R.layout.my_not_data, null);
            TextView tvContent = (TextView) notData.findViewById(R.id.tv_my_error_notify);

            RelativeLayout rlNotData = (RelativeLayout) notData.findViewById(R.id.rl_my_not_data);
            rlNotData.setVisibility(View.VISIBLE);
            String strHtmlLive = "快查看<font color='#34A446'> 精品课程 </font>开始学习吧。";
            tvContent.setText(Html.fromHtml(strHtmlLive));
            llCourseList.addView(notData);
        } else {
            for (int i = 0; i < allCouresList.size(); i++) {
                View courseView = View.inflate(getActivity(), R.layout.item_my_course, null);
                RoundAngleImageView courseImg = (RoundAngleImageView) courseView.findViewById(R.id.img_my_item_course);
                ImageView imgType = (ImageView) courseView.findViewById(R.id.img_my_type);
                TextView tvTitle = (TextView) courseView.findViewById(R.id.tv_my_course_title);
                TextView tvCount = (TextView) courseView.findViewById(R.id.tv_my_course_count);
                TextView tvSchool = (TextView) courseView.findViewById(R.id.tv_my_course_school);
                TextView tvChapter = (TextView) courseView.findViewById(R.id.tv_my_course_chapter);

                if (allCouresList.get(i).getCourseTypeId().equals("0")) {
                    imgType.setImageResource(R.mipmap.biaoqian_jingpin);
                } else if (allCouresList.get(i).getCourseTypeId().equals("1")) {
                    imgType.setImageResource(R.mipmap.biaoqian_bixiu);

                } else {

                    imgType.setVisibility(View.GONE);
                }

                imageLoader.displayImage(allCouresList.get(i).getPicUrl(), courseImg, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
                tvTitle.setText(allCouresList.get(i).getName());
                tvSchool.setText("  " + allCouresList.get(i).getOrgName());
                tvCount.setText("  " + allCouresList.get(i).getOnlineStudyNum());
                tvChapter.setText(allCouresList.get(i).getIsStudy());
                llCourseList.addView(courseView);

                courseView.setTag(i);
                courseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coursePos = Integer.parseInt(v.getTag().toString());
                        Intent intent = new Intent(getActivity(), CourseSecondDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", allCouresList.get(coursePos).getCourseId());
                        bundle.putString("courseTypeId", allCouresList.get(coursePos).getCourseTypeId());

                        bundle.putString("courseDetailId", allCouresList.get(coursePos).getCourseDetailId());
                        intent.putExtras(bundle);
                        getActivity().startActivityForResult(intent, ConstUtils.MY_COURSE_ITEM);
                    }
                });
            }
        }
    }


    private void showLiveList(List<AllLiveList> allLiveList) {
        llLiveTelecastAll.removeAllViews();
        liveLists.clear();
        liveLists.addAll(allLiveList);
        if (allLiveList.size() == 0 || fiveLiveList.get(0).getDirectVideoId().isEmpty()) {
            View notData = View.inflate(getActivity(), R.layout.my_not_data, null);
            TextView tvContent = (TextView) notData.findViewById(R.id.tv_my_error_notify);

            RelativeLayout rlNotData = (RelativeLayout) notData.findViewById(R.id.rl_my_not_data);
            rlNotData.setVisibility(View.VISIBLE);
            String strHtmlLive = "快查看<font color='#34A446'> 全部直播 </font>开始学习吧。";
            tvContent.setText(Html.fromHtml(strHtmlLive));
            llLiveTelecastAll.addView(notData);
        } else {
            for (int i = 0; i < allLiveList.size(); i++) {
                View courseView = View.inflate(getActivity(), R.layout.item_my_course, null);
                RoundAngleImageView courseImg = (RoundAngleImageView) courseView.findViewById(R.id.img_my_item_course);
                ImageView imgType = (ImageView) courseView.findViewById(R.id.img_my_type);
                TextView tvTitle = (TextView) courseView.findViewById(R.id.tv_my_course_title);
                TextView tvCount = (TextView) courseView.findViewById(R.id.tv_my_course_count);
                TextView tvSchool = (TextView) courseView.findViewById(R.id.tv_my_course_school);
                TextView tvChapter = (TextView) courseView.findViewById(R.id.tv_my_course_chapter);
                imgType.setVisibility(View.GONE);

                if (!allLiveList.get(i).getPicUrl().isEmpty()) {
                    imageLoader.displayImage(allLiveList.get(i).getPicUrl(), courseImg, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
                }
                tvTitle.setText(allLiveList.get(i).getName());
                tvSchool.setText(allLiveList.get(i).getSchoolName());
                tvCount.setText(allLiveList.get(i).getJoinCount() + "");
                switch (allLiveList.get(i).getDirectVideoStatus()) {
                    case 0:
                        tvChapter.setText("正在直播");
                        break;
                    case 1:
                        String strText = "";
                        tvChapter.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                        if (!allLiveList.get(i).getStartDate().isEmpty()) {
                            try {
                                String time = DateUtil.CurrentTimeDistance(DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(allLiveList.get(i).getStartDate()).getTime());
                                if (time.equals("1")) {
                                    tvChapter.setText("即将开始");
                                    tvChapter.setTextColor(getActivity().getResources().getColor(R.color.login_btn));

                                } else {
                                    tvChapter.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                                    String strHtml = "距离开始直播还有<font color='#E75B5B'>" + time + "</font>";
                                    tvChapter.setText(Html.fromHtml(strHtml));
                                }

                            } catch (Exception e) {
                                tvChapter.setText(strText);

                            }
                        }
                        break;
                    case 2:
                        tvChapter.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                        tvChapter.setText("直播结束");
                        break;
                }
                llLiveTelecastAll.addView(courseView);

                courseView.setTag(i);
                courseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        livePos = Integer.parseInt(v.getTag().toString());
                        listSelectVideo = fiveLiveList.get(livePos);
                        setWatchCount(listSelectVideo);


                    }
                });
            }
        }
    }

    private AllLiveList listSelectVideo;

    @Override
    public void onNoticeRefresh() {
        super.onNoticeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_set_up:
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
                    Log.e("tag_x_y", (x) + ":" + (y));
                    initPop();
                    drawable = getResources().getDrawable(R.mipmap.jiantou_shang);
                    mTvChoseTask.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    mPopNotify.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, y);
                }

                break;
            case R.id.ll_live_all:
                IntentUtils.startActivity(getActivity(), AllLiveListActivity.class);
                break;
        }
    }

    /**
     * 全部课程
     */
    private void getAllCourse() {
        dialogUtils.getRoundDialog().show();
        String url = "http://api.example/course/courseSchedule/learningRecord";
        engine.setObserver(this);
        url = url + "?stuId=" + userId + "&term=" + termId;
        engine.doGet(url, ConstUtils.ALL_COURSE);
    }

    /**
     * 我的直播
     */
    private void getMyLive() {
        String url = "http://api.example/app/directVideo/fiveList";
        engine.setObserver(this);
        url = url + "?userId=" + userId;
        engine.doGet(url, ConstUtils.MY_LIVE_LIST);
    }

    /**
     * 设置观看次数
     */
    private void setWatchCount(AllLiveList videoId) {
        String url = "http://api.example/app/directVideo/updateWatchCount";
        engine.setObserver(this);
        url = url + "?directVideoId=" + videoId.getDirectVideoId();
        engine.doGet(url, ConstUtils.UPDATE_WATCH_COUNT);
    }

    /**
     * 红点
     */
    private void getRedDot() {
        String url = "http://api.example/message/countNotRead";
        engine.setObserver(this);
        url = url + "?receiveId=" + userId;
        engine.doGet(url, ConstUtils.GET_RED_DOT);
    }

    /**
     * 学期列表
     */
    private void getCourseDate() {
        String url = "http://api.example/course/courseSchedule/getSemesterList";
        engine.setObserver(this);
        engine.doGet(url, ConstUtils.GET_COURSE_DATE);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        if (curSchema == ConstUtils.ALL_COURSE) {
            Gson gson = new Gson();
            PublicListEntity<HomeCourseEntity> allCoures = gson.fromJson(obj.toString(), new TypeToken<PublicListEntity<HomeCourseEntity>>() {
            }.getType());
            if (allCoures != null && allCoures.getCode() == 0) {
                allCouresList = new ArrayList<>();
                allCouresList.addAll(allCoures.getData());
                showCourseList(allCouresList);
            } else if (allCoures != null) {
                ToastUtils.showToast(getActivity(), allCoures.getMsg());
            }
            dialogUtils.getRoundDialog().cancel();
        } else if (curSchema == ConstUtils.MY_LIVE_LIST) {
            Gson gson = new Gson();
            PublicListEntity<AllLiveList> allLiveList = gson.fromJson(obj.toString(), new TypeToken<PublicListEntity<AllLiveList>>() {
            }.getType());
            if (allLiveList != null && allLiveList.getCode() == 0) {

                fiveLiveList = new ArrayList<>();
                fiveLiveList.addAll(allLiveList.getData());
                showLiveList(fiveLiveList);
            } else if (allLiveList != null) {
                ToastUtils.showToast(getContext(), allLiveList.getMsg());
            }
        } else if (curSchema == ConstUtils.GET_RED_DOT) {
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

        } else if (curSchema == ConstUtils.UPDATE_WATCH_COUNT) {
            PublicEntity<String> pubStr = new Gson().fromJson(obj.toString(), PublicEntity.class);
            if (pubStr != null && pubStr.getCode() == 0) {
                int joinCount = listSelectVideo.getJoinCount() + 1;
                TextView mText = (TextView) llLiveTelecastAll.getChildAt(livePos).findViewById(R.id.tv_my_course_count);
                mText.setText(joinCount + "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("videoEntity", listSelectVideo);
                bundle.putInt("videoInt", 1);
                Log.e("tag_listSelectVideo", listSelectVideo.toString() + "");
                if (listSelectVideo.getType().equals("1")) {

                    Intent intent = new Intent(getActivity(), PhoneLiveVideoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    bundle.putSerializable("videoEntity", listSelectVideo);
                    IntentUtils.startActivityWithBean(getActivity(), LiveVideoActivity.class, bundle);
                }
            } else if (pubStr != null) {
                ToastUtils.showToast(getActivity(), pubStr.getMsg());
            }

        } else if (curSchema == ConstUtils.GET_COURSE_DATE) {
            Log.e("tag_date", obj.toString() + "");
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
        dismissDialog();
        String errorStr = HttpError.getErrorStr(errorCode);
        if (!errorStr.equals("") && isAdded()) {
            ToastUtils.showToast(getActivity(), errorStr);
        }
    }

    private void dismissDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dialogUtils.getRoundDialog().cancel();
    }

    public void LiveUpdateDatas(int result) {
        if (result == 2) {
            View v = llLiveTelecastAll.getChildAt(livePos);
            v.setVisibility(View.GONE);
            liveLists.remove(fiveLiveList.get(livePos));
            if (liveLists.size() == 0) {
                List<AllLiveList> mList = new ArrayList<>();
                showLiveList(mList);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*直播报名处理*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LiveUpdateData(AllLiveListEvent allEvent) {
        if (allEvent.getIsCode() == 2) {
            int i = 0;
            while (i < fiveLiveList.size()) {
                if (fiveLiveList.get(i).getDirectVideoId().equals(allEvent.getVideoEny().getDirectVideoId())) {
                    fiveLiveList.remove(i);
                    break;
                }
                i++;
            }
            showLiveList(fiveLiveList);
        } else if (allEvent.getIsCode() == 3) {
            fiveLiveList.add(allEvent.getVideoEny());
            showLiveList(fiveLiveList);
        }
    }

    public void CourseUpdateData(String result) {
        if (!result.equals("0")) {
            if (result.equals("1")) {
                View v = llCourseList.getChildAt(coursePos);
                v.setVisibility(View.GONE);
                allLists.remove(allCouresList.get(coursePos));
                if (allLists.size() == 0) {
                    List<HomeCourseEntity> mList = new ArrayList<>();
                    showCourseList(mList);
                }
            } else {
                View v = llCourseList.getChildAt(coursePos);
                try {
                    allLists.get(coursePos).setIsStudy(result);
                    TextView mText = (TextView) v.findViewById(R.id.tv_my_course_chapter);
                    mText.setText(result);
                } catch (Exception e) {
                }

            }


        }
    }

    private void initPop() {
        if (mPopNotify == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //设置宽高，使得item能横向完成铺满整个屏幕,以及距离底部的距离
            mPopNotify = new PopupWindow(dm.widthPixels, dm.heightPixels - y);
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_task_pop, null);
            lvDate = (ListView) popView.findViewById(R.id.lv);
            lvDate.setAdapter(taskDateAdapter);
            lvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (null != taskDateAdapter) {
                        taskDateAdapter.setClick(i);
                        termId = dates.get(i).getTermId();
                        mTvChoseTask.setText(dates.get(i).getName());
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
                        drawable = getResources().getDrawable(R.mipmap.jiantou_xia);
                        mTvChoseTask.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }

                }
            });
            mPopNotify.setContentView(popView);
            mPopNotify.setFocusable(true);  //设置PopupWindow可获得焦点
            mPopNotify.setBackgroundDrawable(new PaintDrawable(getResources().getColor(R.color.color_60000000)));
        }
    }
}
