/*
 * Runs a keyword course search and shows the results in a pull-to-refresh list that loads one page
 * at a time. A search starts from the keyboard's send/enter action, a pull-down or a pull-up; each
 * one sets the shared page and isAdd fields and then calls getCourseInfo. getCourseInfo either
 * shows the empty-input panel or sends a GET request with this activity as the observer. The reply
 * comes back in OnProtocalFinished, which uses isAdd to append to or replace the adapter's backing
 * list. Only one of the list, the "nothing found" panel and the error panel is visible at a time.
 */
package com.ixvador.videodirect.ui.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.bean.PublicListEntity;
import com.ixvador.videodirect.ui.boutique.courseui.CourseSecondDetailsActivity;
import com.ixvador.videodirect.ui.home.adapter.SelectCourseAdapter;
import com.ixvador.videodirect.ui.home.bean.HomeCourseEntity;
import com.ixvador.videodirect.utils.IntentUtils;
import com.ixvador.videodirect.utils.KeyBoardUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索活动
 */

public class SelectCourseActivity extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver {

    private PullToRefreshListView listSelect;
    /**
     * Page number sent with the next request; it starts at 1. A new search resets it to 1, a
     * pull-up adds 1, and an empty appended page takes it back down.
     */
    private int page = 1;
    /**
     * Fixed page size sent as the rows query parameter.
     */
    private int rows = 10;
    /**
     * Backing list shared with selectAdapter. It is changed in place and then notifyDataSetChanged
     * is called, so the adapter keeps the same instance.
     */
    private List<HomeCourseEntity> listCouHome;
    private SelectCourseAdapter selectAdapter;
    private PublicListEntity<HomeCourseEntity> pubCourse;
    private EditText etSelectContent;
    private ImageView imgClose,imgBack;
    private RelativeLayout rlNothave,rlError;
    private TextView tvSelectNothave;
    /**
     * Read in OnProtocalFinished: true appends the reply to the current list (pull-up), false
     * replaces the list (new search or pull-down).
     */
    private boolean isAdd = false; //判断变量,标识上拉下拉


    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_select_course,null);
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initView() {
        listSelect = (PullToRefreshListView) findViewById(R.id.list_select_course);
        etSelectContent = (EditText) findViewById(R.id.et_selectContent);//输入查询内容
        imgClose = (ImageView) findViewById(R.id.img_select_course_close);
        imgClose.setOnClickListener(this);
        imgBack = (ImageView) findViewById(R.id.iv_select_course_back);
        imgBack.setOnClickListener(this);
        rlNothave = (RelativeLayout) findViewById(R.id.rl_nothave);
        tvSelectNothave = (TextView) findViewById(R.id.tv_select_nothave);
        rlError = (RelativeLayout) findViewById(R.id.rl_error);
    }

    private void initData() {
        listCouHome = new ArrayList<>();
        selectAdapter = new SelectCourseAdapter(SelectCourseActivity.this,listCouHome);
        listSelect.setAdapter(selectAdapter);
        listSelect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sets the pull-down header's "last updated" label to the current date and time in
                // abbreviated form.
                String label = DateUtils.formatDateTime(SelectCourseActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                page = 1;
                isAdd = false;
                // A pull-down reloads page 1 of whatever is in the search box now, not the text of
                // the last search.
                getCourseInfo(etSelectContent.getText().toString().trim());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page. If that page comes back empty, OnProtocalFinished
                // subtracts 1 again, so the next pull-up asks for the same page once more.
                page  += 1;
                isAdd = true;
                getCourseInfo(etSelectContent.getText().toString().trim());
            }
        });

        etSelectContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME send action and a hardware Enter key. event can be null for
                // IME actions, which is why it is checked before getKeyCode.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    KeyBoardUtils.closeKeybord(etSelectContent,SelectCourseActivity.this);
                    page = 1;
                    isAdd = false;
                    getCourseInfo(v.getText().toString().trim());
                    // Returning true consumes the action, so the default IME handling does not run
                    // after the search.
                    return true;
                }
                return false;
            }
        });

        etSelectContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text. Clearing through onClick
                // sets the text to "", which runs this watcher and hides the icon again.
                if (s.length() > 0){
                    imgClose.setVisibility(View.VISIBLE);
                }else{
                    imgClose.setVisibility(View.GONE);
                }
            }
        });

        //listview item点击事件
        listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Uses the row id, converted to int, as the index into listCouHome and passes that
                // course's id under the key "courseId" to the details screen.
                bundle.putString("courseId",listCouHome.get(Integer.parseInt(id+"")).getCourseId());
                IntentUtils.startActivityWithBean(SelectCourseActivity.this, CourseSecondDetailsActivity.class,bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_select_course_back://返回
                finish();
                break;
            case R.id.img_select_course_close://搜索框里面的清空
                // Only clears the text. The current results stay in the list until the next
                // search.
                etSelectContent.setText("");
                break;
        }
    }


    /**
     * Sends no request for empty input. It shows the "nothing" panel and a toast instead, and
     * leaves page and isAdd as they are.
     */
    private void getCourseInfo(String content){
        if(content.isEmpty()){
            ToastUtils.showToast(this,"内容不能为空");
            listSelect.setVisibility(View.GONE);
            rlNothave.setVisibility(View.VISIBLE);
            rlError.setVisibility(View.GONE);
        }else{
            rlNothave.setVisibility(View.GONE);
            listSelect.setVisibility(View.VISIBLE);
            rlError.setVisibility(View.GONE);
            String url = "http://studyapi.example/course/topCourseRecommended";//公开课搜索课程推荐
            HttpClientUtil engine = new HttpClientUtil(this);
            engine.setObserver(this);
            // Builds the query string; the keyword is URL-encoded. For example, "java" on page 2
            // gives ?searchContent=java&page=2&rows=10.
            url = url + "?searchContent="+Uri.encode(content)+"&page="+page+"&rows="+rows;
            // Each request gets its own HttpClientUtil with this activity as observer. The reply
            // is matched to this call by the GET_SELECT_RECOMMEND schema code.
            engine.doGet(url, ConstUtils.GET_SELECT_RECOMMEND);
        }
    }

    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        if (curSchema == ConstUtils.GET_SELECT_RECOMMEND){//公开课搜索课程推荐返回数据
            // Parses the raw reply into the generic list wrapper. The TypeToken keeps the
            // HomeCourseEntity element type so Gson builds typed items.
            pubCourse = new Gson().fromJson(obj.toString(),new TypeToken<PublicListEntity<HomeCourseEntity>>(){}.getType());
            // A code of 0 is treated as success; any other code shows the "nothing" panel.
            if (pubCourse.getCode() == 0){
                if (pubCourse.getData() != null){
                    List<HomeCourseEntity> tempLists = pubCourse.getData();
                    if (isAdd){
                        if (tempLists.size() == 0){
                            ToastUtils.showToast(this,"没有数据了");
                            // Undoes the pull-up's increment. For example, if page 3 is empty,
                            // page goes back to 2 and the next pull-up asks for 3 again.
                            page -= 1;
                        }else{
                            listCouHome.addAll(tempLists);
                            selectAdapter.notifyDataSetChanged();
                        }
                        listSelect.onRefreshComplete();
                    }else{
                        if (tempLists.size() != 0){
                            listCouHome.clear();
                            listCouHome.addAll(tempLists);
                            selectAdapter.notifyDataSetChanged();
                        }else{
                            listCouHome.clear();
                            selectAdapter.notifyDataSetChanged();
                            rlNothave.setVisibility(View.VISIBLE);
                            listSelect.setVisibility(View.GONE);
                            rlError.setVisibility(View.GONE);
                            // Escapes the user's text with htmlEncode before embedding it, so
                            // Html.fromHtml shows it literally, large and in red, inside the
                            // message.
                            String strHtmlCooperate = "暂无 " + "<font color='#E75B5B'>" + "<big>" +TextUtils.htmlEncode(etSelectContent.getText().toString())+"</big>" + "</font>"+" 相关课程,请重新输入";
                            tvSelectNothave.setText(Html.fromHtml(strHtmlCooperate));
                        }
                        listSelect.onRefreshComplete();
                    }
                }
            }else{
                rlNothave.setVisibility(View.VISIBLE);
                listSelect.setVisibility(View.GONE);
                rlError.setVisibility(View.GONE);
                listSelect.onRefreshComplete();
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        // Stops the refresh spinner and shows only the error panel, whether the failed request was
        // a new search or a pull-up.
        listSelect.onRefreshComplete();
        rlNothave.setVisibility(View.GONE);
        listSelect.setVisibility(View.GONE);
        rlError.setVisibility(View.VISIBLE);
    }
}
