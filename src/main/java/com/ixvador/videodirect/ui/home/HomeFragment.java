/*
 * Builds a course home screen from HTTP GET replies: an auto-scrolling banner pager with dot
 * indicators, a large recommended course with a horizontal row of further courses, one block per
 * major with up to five courses, and a row of partner school tiles. initData fires four requests
 * through one shared HttpClientUtil with this fragment as observer. OnProtocalFinished parses each
 * JSON reply with Gson and dispatches on the schema constant that was passed to doGet. The partner
 * list is only requested from the school count handler, so the count shown on the "all schools"
 * tile is set before those tiles are built. bannerList is shared by the pager adapter, the
 * page-change listener and the indicator builder, and auto scroll is stopped in onPause and
 * restarted in onResume.
 */
package com.ixvador.videodirect.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.bean.PublicEntity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.custom.AutoScrollViewPager;
import com.ixvador.videodirect.custom.CircularImage;
import com.ixvador.videodirect.custom.RoundAngleImageView;
import com.ixvador.videodirect.ui.BaseFragment;
import com.ixvador.videodirect.ui.boutique.courseui.CourseActivity;
import com.ixvador.videodirect.ui.boutique.courseui.CourseSecondDetailsActivity;
import com.ixvador.videodirect.ui.home.adapter.ImagePagerAdapter;
import com.ixvador.videodirect.ui.home.bean.HomeCourseEntity;
import com.ixvador.videodirect.ui.home.bean.HomeTop5Entity;
import com.ixvador.videodirect.ui.home.bean.ImagePagerEntity;
import com.ixvador.videodirect.ui.home.bean.SchoolCountEntity;
import com.ixvador.videodirect.ui.home.bean.SchoolImgEntity;
import com.ixvador.videodirect.ui.my.AboutActivity;
import com.ixvador.videodirect.utils.AnimateFirstDisplayListener;
import com.ixvador.videodirect.utils.ImageHttpLoad;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the two header views registered in initView and as the
 * observer that receives every HTTP reply and error for this screen.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ProtocalEngineObserver {

    /**
     * Root inflated in onCreateView; every findViewById in initView searches it, so it must be set
     * before init runs.
     */
    private View view;

    /**
     * Receives each indicator dot that setGalleryIndex creates and is the list that method
     * returns; created in initData before any banner reply can arrive.
     */
    public List<ImageView> imgYuandian;
    /**
     * Container for the banner indicator dots, emptied and refilled by setGalleryIndex on every
     * page change.
     */
    public LinearLayout layout;
    private AutoScrollViewPager viewPager;

    private LinearLayout llIndexRecommend;

    private RelativeLayout llIndexSelectContent;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collLayout;
    private ImageView imgRecommend;
    private LinearLayout llBoutiqueList;

    private LinearLayout llAllCooperate;
    private LinearLayout llIndexCooperate;
    /**
     * One client for all five requests; each request method sets this fragment as observer before
     * doGet, and the schema constant passed with the URL is what OnProtocalFinished uses to tell
     * the replies apart.
     */
    private HttpClientUtil engine;
    /**
     * School total from the count reply, written into the "all schools" tile; it stays 0 until
     * that reply succeeds, which is also the only point where the partner list is requested.
     */
    private int SchoolCount;
    /**
     * Kept whole so the "all schools" tile can hand it to the list screen through
     * Bundle.putSerializable.
     */
    private PublicEntity<SchoolCountEntity> pubCount;
    private List<String> imgHorizontal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and without attaching, so layout params declared on the XML
        // root are not applied here; the container attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_home, null, false);
        // Runs before the view is returned, so all view lookups and the first network requests
        // happen during onCreateView.
        init();
        return view;
    }

    /**
     * Order matters: the engine must exist before initData issues requests, and initView must fill
     * the view fields that initData and the reply handlers use.
     */
    private void init() {
        engine = new HttpClientUtil(getActivity());
        initView();
        initData();
    }

    private void initView() {
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager_image);
        layout = (LinearLayout) view.findViewById(R.id.img_yuan_dian);

        llIndexRecommend = (LinearLayout) view.findViewById(R.id.ll_indexRecommend);
        llIndexCooperate = (LinearLayout) view.findViewById(R.id.ll_indexCooperate);


        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Looked up through the toolbar rather than the root, so this layout must sit inside the
        // toolbar in fragment_home.
        llIndexSelectContent = (RelativeLayout) toolbar.findViewById(R.id.rl_indexSelectContent);
        // Only this view and llAllCooperate are given this fragment as click listener, which is
        // why onClick handles just their two ids.
        llIndexSelectContent.setOnClickListener(this);

        collLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);

        imgRecommend = (ImageView) view.findViewById(R.id.img_home_recommend);
        llBoutiqueList = (LinearLayout) view.findViewById(R.id.ll_boutique_list);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.home_appBarLayout);

        llAllCooperate = (LinearLayout) view.findViewById(R.id.ll_all_cooperate);
        llAllCooperate.setOnClickListener(this);

    }

    /**
     * Sets the collapsed scrim colour, starts the four initial requests and installs the header
     * listener; each reply later fills its own section independently.
     */
    private void initData() {
        imgYuandian = new ArrayList<>();

        // getActivity() can be null once the fragment is detached, so resource access is guarded
        // by isAdded here and in the toasts below.
        if (isAdded()) {
            collLayout.setContentScrimColor(getActivity().getResources().getColor(R.color.white));
        }

        // Replies are matched by schema, not by call order, so these calls can be reordered
        // without changing which handler fills which section.
        ImgCarouse();

        //合作方
        getCooperateCount();

        // The course recommendation and per-major requests are independent of each other and of
        // the school requests.
        ImgAllCourse();
        ImgRecommendTop5();

        // Swaps the search box background between two drawables depending on how far the app bar
        // has collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows more negative while
                // collapsing; the threshold is half the box height. Example: height 101 gives
                // -101/2 = -50 by integer division, so an offset of -60 picks the gray border and
                // -40 the white one.
                if (verticalOffset <= -llIndexSelectContent.getHeight() / 2) {
                    if (isAdded())
                        llIndexSelectContent.setBackground(getActivity().getResources().getDrawable(R.drawable.layout_border_login_gray));
                } else {
                    if (isAdded())
                        llIndexSelectContent.setBackground(getActivity().getResources().getDrawable(R.drawable.layout_border_login_white));
                }
            }

        });

    }


    //轮播图
    private void ImgCarouse() {
        // Banner request; its reply is handled in the GET_BANNER branch.
        String url = "http://api.study.example/banner/getBanners";
        // Every request method sets the same observer again, so calling any of them alone still
        // routes its reply to this fragment.
        engine.setObserver(this);
        engine.doGet(url, ConstUtils.GET_BANNER);
    }

    //横向排行前5
    private void ImgRecommendTop5() {
        // Per-major course request; its reply feeds GetBoutipueList.
        String url = "http://api.study.example/course/majorCourseRecommendTop5";
        engine.setObserver(this);
        engine.doGet(url, ConstUtils.GET_RECOMMEND_TOP5);
    }


    //课程推荐
    private void ImgAllCourse() {
        // Recommended course request; its reply feeds ImgRecommend.
        String url = "http://api.study.example/course/courseRecommendAll";
        engine.setObserver(this);
        engine.doGet(url, ConstUtils.GET_COURSE_RECOMMEND_ALL);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; the two ids here are the only views registered with this
        // listener.
        switch (v.getId()) {
            case R.id.rl_indexSelectContent:
                IntentUtils.startActivity(getActivity(), SelectCourseActivity.class);
                break;
            case R.id.ll_all_cooperate:
                IntentUtils.startActivity(getActivity(), CooperateListActivity.class);
                break;
        }

    }

    /**
     * Each branch parses obj.toString() with Gson into the wrapper type for its schema; code 0
     * means success and anything else shows the reply's msg as a toast.
     */
    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        //轮播图
        if (curSchema == ConstUtils.GET_BANNER) {
            // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
            // builds ImagePagerEntity items instead of generic maps.
            PublicListEntity<ImagePagerEntity> pubStr = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<ImagePagerEntity>>() {
            }.getType());
            if (pubStr != null && pubStr.getCode() == 0) {
                // A fresh list per reply, so a repeated banner reply replaces the old banners
                // instead of adding to them.
                bannerList = new ArrayList<>();
                bannerList.addAll(pubStr.getData());
                // The adapter is built over bannerList, the same list the page-change listener and
                // the indicator use for their modulo.
                viewPager.setAdapter(new ImagePagerAdapter(getActivity(), bannerList).setInfiniteLoop(true));
                // Installed after the adapter so every page selection redraws the dots from
                // bannerList.
                viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                viewPager.setInterval(5000L);
                viewPager.startAutoScroll();
                // Starts at a multiple of the banner count so the first page shown maps to banner
                // 0. Example: 3 banners gives 100 - 100 % 3 = 99, and 99 % 3 = 0.
                viewPager.setCurrentItem(100 - 100 % bannerList.size());
                // Draws the dots with the first one selected, matching the start page chosen
                // above.
                setGalleryIndex(layout, 0);
            } else {
                if (isAdded())
                    ToastUtils.showToast(getActivity(), pubStr.getMsg());
            }
        }
        //合作方
        else if (curSchema == ConstUtils.GET_SCHOOL_LIST) {
            // Final because the tile click listeners below read the school list when they are
            // tapped.
            final PublicListEntity<SchoolImgEntity> pubStr = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<SchoolImgEntity>>() {
            }.getType());
            if (pubStr != null && pubStr.getCode() == 0) {
                // Clears earlier tiles so a repeated reply does not duplicate the row.
                llIndexCooperate.removeAllViews();

                // The loop runs one step past the list. The slot at i == 8, or the one past the
                // last school of a shorter list, becomes the "all schools" tile and returns, so at
                // most eight school tiles are shown, followed by that tile.
                for (int i = 0, size = pubStr.getData().size() + 1; i < size; i++) {
                    View homeView = View.inflate(getActivity(), R.layout.home_horizontal_cooperate, null);
                    CircularImage imgView = (CircularImage) homeView.findViewById(R.id.img_cooperate_horizontal);
                    RelativeLayout coopImg = (RelativeLayout) homeView.findViewById(R.id.rl_cooperate_img);
                    RelativeLayout coopAll = (RelativeLayout) homeView.findViewById(R.id.rl_cooperate_all);
                    TextView coopCount = (TextView) homeView.findViewById(R.id.tv_cooperate_all_count);
                    TextView tvText = (TextView) homeView.findViewById(R.id.tv_cooperate_text);
                    // Example: 3 schools give size 4, so i = 0..2 build school tiles and i = 3
                    // builds the "all" tile; 12 schools build tiles for i = 0..7 and stop at i =
                    // 8.
                    if (i == 8 || i == pubStr.getData().size()) {
                        coopAll.setVisibility(View.VISIBLE);
                        coopImg.setVisibility(View.GONE);
                        tvText.setVisibility(View.GONE);
                        // Two-line label whose number comes from SchoolCount, filled by the count
                        // reply that triggered this request.
                        coopCount.setText("全部\n" + SchoolCount + "所高校");
                        coopAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // Passes the whole count reply to the list screen, not just the
                                // number.
                                bundle.putSerializable("SchoolCount", pubCount);
                                IntentUtils.startActivityWithBean(getActivity(), CooperateListActivity.class, bundle);
                            }
                        });
                        // The "all" tile is added with MATCH_PARENT while school tiles below use
                        // WRAP_CONTENT.
                        llIndexCooperate.addView(homeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        // Leaves the whole of OnProtocalFinished, which is harmless because this
                        // branch has nothing after the loop.
                        return;
                    }

                    SchoolImgEntity schoolEntity = pubStr.getData().get(i);
                    coopAll.setVisibility(View.GONE);
                    coopImg.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.VISIBLE);


                    imgView.setTag(i);
                    String str = schoolEntity.getName();
                    // Names longer than six characters are cut to their first six. Example: an
                    // eight-character name shows only characters 0 to 5.
                    if (str.length() > 6) {
                        str = str.substring(0, 6);
                    }
                    tvText.setText(str);
                    imageLoader.displayImage(schoolEntity.getLogoUrl(), imgView, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
                    llIndexCooperate.addView(homeView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The tile keeps its list position as tag; the listener parses it back with
                    // Integer.parseInt(toString()) to find the school.
                    homeView.setTag(i);
                    homeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = Integer.parseInt(v.getTag().toString());
                            // A school with an empty URL makes its tile do nothing on click;
                            // otherwise AboutActivity opens with that URL and name.
                            if (pubStr.getData().get(pos).getSchoolUrl().isEmpty()) {
                                return;
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("bundle_url", pubStr.getData().get(pos).getSchoolUrl());
                                bundle.putString("bundle_title", pubStr.getData().get(pos).getName());
                                IntentUtils.startActivityWithBean(getContext(), AboutActivity.class, bundle);
                            }
                        }
                    });

                }

            } else {
                if (isAdded())
                    ToastUtils.showToast(getActivity(), pubStr.getMsg());
            }
        }
        //合作高校数量
        else if (curSchema == ConstUtils.GET_SCHOOL_COUNT) {
            // Stored in the field, not a local, because the "all schools" tile later passes it on.
            pubCount = new Gson().fromJson(obj.toString(), new TypeToken<PublicEntity<SchoolCountEntity>>() {
            }.getType());
            if (pubCount != null && pubCount.getCode() == 0) {
                SchoolCount = pubCount.getData().getSchoolTotal();
                // The partner list is requested only here, after SchoolCount is set, so the "all"
                // tile shows the real count.
                ImgCooperate();
            } else {
                if (isAdded())
                    ToastUtils.showToast(getActivity(), pubCount.getMsg());
            }
        } else if (curSchema == ConstUtils.GET_RECOMMEND_TOP5) {
            PublicListEntity<HomeTop5Entity> pubTop5Course = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<HomeTop5Entity>>() {
            }.getType());
            if (pubTop5Course != null && pubTop5Course.getCode() == 0) {
                // Each item is one major with its course list; GetBoutipueList builds one block
                // per item.
                GetBoutipueList(pubTop5Course.getData());
            } else {
                if (isAdded())
                    ToastUtils.showToast(getActivity(), pubTop5Course.getMsg());
            }
        }
        //课程推荐
        else if (curSchema == ConstUtils.GET_COURSE_RECOMMEND_ALL) {
            PublicListEntity<HomeCourseEntity> pubCourse = new Gson().fromJson(obj.toString(), new TypeToken<PublicListEntity<HomeCourseEntity>>() {
            }.getType());

            if (pubCourse != null && pubCourse.getCode() == 0) {
                // The first item fills the large image and the rest become cards in the horizontal
                // row.
                ImgRecommend(pubCourse.getData());
            } else {
                if (isAdded())
                    ToastUtils.showToast(getActivity(), pubCourse.getMsg());
            }
        }
    }

    /**
     * All requests share this path: the code is mapped to a message, curSchema is not used, and an
     * empty message produces no toast.
     */
    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        String errorStr = HttpError.getErrorStr(errorCode);
        if (!errorStr.equals("")) {
            if (isAdded())
                ToastUtils.showToast(getActivity(), errorStr);
        }
    }


    /**
     * Maps the looping pager position back to a banner index. Example: with 3 banners, position
     * 100 selects dot 100 % 3 = 1.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            setGalleryIndex(layout, position % bannerList.size());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Set by the banner reply and read by the adapter, the page listener and setGalleryIndex, so
     * all three see the same size.
     */
    List<ImagePagerEntity> bannerList;

    /**
     * @param viewgroup
     * @param index       设置轮播位置
     */
    private List<ImageView> setGalleryIndex(LinearLayout viewgroup, int index) {

        int size = 0;
        if (bannerList == null) {
            size = 0;
        } else {
            size = bannerList.size();
        }
        if (size == 0) {
            return null;
        }
        ImageView newimage = null;
        viewgroup.removeAllViews();
        for (int i = 0; i < size; i++) {

            newimage = new ImageView(HuatecApplication.getInstance());
            newimage.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // setPadding takes pixels, so the 5-pixel gap between dots does not scale with screen
            // density.
            newimage.setPadding(5, 0, 5, 0);
            if (i == index) {
                newimage.setImageResource(R.mipmap.lunbo2);
            } else {
                newimage.setImageResource(R.mipmap.lunbo1);
            }

            imgYuandian.add(newimage);
            viewgroup.addView(newimage);
        }
        return imgYuandian;
    }


    //推荐课程
    private void ImgRecommend(final List<HomeCourseEntity> data) {
        llIndexRecommend.removeAllViews();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (i == 0) {
                    imageLoader.displayImage(data.get(i).getPicUrl(), imgRecommend, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
                    imgRecommend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // Reads data.get(0) directly, since the large image always shows the
                            // first course.
                            bundle.putString("courseId", data.get(0).getCourseId());
                            IntentUtils.startActivityWithBean(getContext(), CourseSecondDetailsActivity.class, bundle);
                        }
                    });
                } else {
                    View homeView = View.inflate(getActivity(), R.layout.home_horizontal_listview, null);
                    ImageView imgView = (ImageView) homeView.findViewById(R.id.img_index_horizontal);
                    TextView tvText = (TextView) homeView.findViewById(R.id.tv_index_text);
                    TextView tvHint = (TextView) homeView.findViewById(R.id.tv_index_text_hint);
                    tvText.setText(data.get(i).getName());
                    tvHint.setText(data.get(i).getOrgName());

                    // The card image stores its index in data; the click handler parses it back
                    // rather than capturing the loop variable.
                    imgView.setTag(i);

                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int i = Integer.parseInt(v.getTag().toString());
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", data.get(i).getCourseId());
                            IntentUtils.startActivityWithBean(getContext(), CourseSecondDetailsActivity.class, bundle);
                        }
                    });

                    imageLoader.displayImage(data.get(i).getPicUrl(), imgView, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
                    llIndexRecommend.addView(homeView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }

            }
        }
    }


    private void ImgCooperate() {
        String url = "http://api.study.example/course/school/partnerList";
        engine.setObserver(this);
        engine.doGet(url, ConstUtils.GET_SCHOOL_LIST);
    }


    //合作方
    private void getCooperateCount() {
        String url = "http://api.study.example/course/school/schoolCourseTotal";
        engine.setObserver(this);
        engine.doGet(url, ConstUtils.GET_SCHOOL_COUNT);
    }

    /**
     * Builds one block per major: course 0 goes into the large roundImg and courses 1 to 4 into
     * the smaller slots, each made visible only when it has a course. Courses beyond the fifth
     * match no case and are not shown. A major with no courses is inflated but never added.
     */
    private void GetBoutipueList(final List<HomeTop5Entity> pubTop5Course) {
        llBoutiqueList.removeAllViews();
        for (int i = 0; i < pubTop5Course.size(); i++) {

            View boutView = View.inflate(getContext(), R.layout.item_boutipue_data_index, null);

            RoundAngleImageView roundImg = (RoundAngleImageView) boutView.findViewById(R.id.img_home_recommend);
            RoundAngleImageView roundImg1 = (RoundAngleImageView) boutView.findViewById(R.id.img_home_recommend1);
            RoundAngleImageView roundImg2 = (RoundAngleImageView) boutView.findViewById(R.id.img_home_recommend2);
            RoundAngleImageView roundImg3 = (RoundAngleImageView) boutView.findViewById(R.id.img_home_recommend3);
            RoundAngleImageView roundImg4 = (RoundAngleImageView) boutView.findViewById(R.id.img_home_recommend4);
            TextView title1 = (TextView) boutView.findViewById(R.id.tv_home_title_recommend1);
            TextView title2 = (TextView) boutView.findViewById(R.id.tv_home_title_recommend2);
            TextView title3 = (TextView) boutView.findViewById(R.id.tv_home_title_recommend3);
            TextView title4 = (TextView) boutView.findViewById(R.id.tv_home_title_recommend4);
            TextView hint1 = (TextView) boutView.findViewById(R.id.tv_home_hint_recommend1);
            TextView hint2 = (TextView) boutView.findViewById(R.id.tv_home_hint_recommend2);
            TextView hint3 = (TextView) boutView.findViewById(R.id.tv_home_hint_recommend3);
            TextView hint4 = (TextView) boutView.findViewById(R.id.tv_home_hint_recommend4);
            LinearLayout llRound1 = (LinearLayout) boutView.findViewById(R.id.ll_home_recommend1);
            LinearLayout llRound2 = (LinearLayout) boutView.findViewById(R.id.ll_home_recommend2);
            LinearLayout llRound3 = (LinearLayout) boutView.findViewById(R.id.ll_home_recommend3);
            LinearLayout llRound4 = (LinearLayout) boutView.findViewById(R.id.ll_home_recommend4);
            TextView tvMajorName = (TextView) boutView.findViewById(R.id.tv_majorName);
            LinearLayout llBoutipueAll = (LinearLayout) boutView.findViewById(R.id.ll_boutipue_All);

            // Block position kept as tag so the header click can find its major in pubTop5Course.
            llBoutipueAll.setTag(i);
            llBoutipueAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = Integer.parseInt(v.getTag().toString());
                    // Opens the major's course list with its name as "title" and its id as "id".
                    Intent intent = new Intent(getContext(), CourseActivity.class);
                    intent.putExtra("title", pubTop5Course.get(i).getMajorName());
                    intent.putExtra("id", pubTop5Course.get(i).getMajorId());
                    IntentUtils.startIntentActivity(getContext(), intent);
                }
            });

            tvMajorName.setText(pubTop5Course.get(i).getMajorName());

            // Copies the major's courses into a final local list for the switch below.
            final List<HomeCourseEntity> listData = new ArrayList<>();
            listData.addAll(pubTop5Course.get(i).getCourseList());

            if (listData.size() > 0) {
                for (int j = 0; j < listData.size(); j++) {
                    switch (j) {
                        case 0:
                            roundImg.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(listData.get(j).getPicUrl(), roundImg, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
                            // The course id itself is the tag, so each slot's listener opens
                            // details without needing the list.
                            roundImg.setTag(listData.get(j).getCourseId());
                            roundImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = v.getTag().toString();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseId", id);
                                    IntentUtils.startActivityWithBean(getContext(), CourseSecondDetailsActivity.class, bundle);
                                }
                            });
                            break;
                        case 1:
                            llRound1.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(listData.get(j).getPicUrl(), roundImg1, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
                            title1.setText(listData.get(j).getName());
                            hint1.setText(listData.get(j).getMajorName());
                            roundImg1.setTag(listData.get(j).getCourseId());
                            roundImg1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = v.getTag().toString();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseId", id);
                                    IntentUtils.startActivityWithBean(getContext(), CourseSecondDetailsActivity.class, bundle);
                                }
                            });
                            break;
                        case 2:
                            llRound2.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(listData.get(j).getPicUrl(), roundImg2, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
                            title2.setText(listData.get(j).getName());
                            hint2.setText(listData.get(j).getMajorName());
                            roundImg2.setTag(listData.get(j).getCourseId());
                            roundImg2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = v.getTag().toString();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseId", id);
                                    IntentUtils.startActivityWithBean(getContext(), CourseSecondDetailsActivity.class, bundle);
                                }
                            });
                            break;
                        case 3:
                            llRound3.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(listData.get(j).getPicUrl(), roundImg3, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
                            title3.setText(listData.get(j).getName());
                            hint3.setText(listData.get(j).getMajorName());
                            roundImg3.setTag(listData.get(j).getCourseId());
                            roundImg3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = v.getTag().toString();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseId", id);
                                    IntentUtils.startActivityWithBean(getContext(), CourseSecondDetailsActivity.class, bundle);
                                }
                            });
                            break;
                        case 4:
                            llRound4.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(listData.get(j).getPicUrl(), roundImg4, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
                            title4.setText(listData.get(j).getName());
                            hint4.setText(listData.get(j).getMajorName());
                            roundImg4.setTag(listData.get(j).getCourseId());
                            roundImg4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = v.getTag().toString();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseId", id);
                                    IntentUtils.startActivityWithBean(getContext(), CourseSecondDetailsActivity.class, bundle);
                                }
                            });
                            break;
                    }
                }
                // Added only after at least one slot has been filled.
                llBoutiqueList.addView(boutView);
            }
        }
    }



    @Override
    public void onResume() {
        // viewPager is null until initView runs; auto scroll is restarted here after being stopped
        // in onPause.
        if (viewPager!=null) {
            viewPager.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the timer-driven paging while the fragment is not in the foreground.
        if (viewPager!=null) {
            viewPager.stopAutoScroll();
        }
        super.onPause();
    }
}
