/*
 * Hosts the four bottom tabs and starts a version check once the screen is built. Each tab's
 * fragment is created the first time that tab is chosen and added to the content frame. After
 * that, switching only hides the visible fragment and shows the chosen one, so every fragment
 * keeps its views and state. fragments and current together record which fragments are added and
 * which one is visible, and the order of tabs maps a clicked view to its index.
 */
package com.ixvador.videodirect.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.custom.MenuItemView;
import com.ixvador.videodirect.service.SoftwareService;
import com.ixvador.videodirect.ui.home.HomeFragment;
import com.ixvador.videodirect.ui.lineTask.Fragment.TaskMain;
import com.ixvador.videodirect.ui.my.MyFragment1;
import com.ixvador.videodirect.ui.boutique.courseui.BoutipueFragment;
import com.ixvador.videodirect.utils.ApkUtil;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.var.DefineUrl;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页：底部四个标签（首页、精品课、作业、我的），每个标签的Fragment只添加一次，切换时隐藏和显示。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private MenuItemView[] tabs;
    /**
     * Slot i holds tab i's fragment once it is created; null means it has not been added yet.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab is shown yet, so the first showTab call has nothing to hide and never
     * returns early.
     */
    private int current = -1;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_main, null);
    }

    @Override
    public void init() {
        tabs = new MenuItemView[]{
                (MenuItemView) findViewById(R.id.mv_home),
                (MenuItemView) findViewById(R.id.mv_course),
                (MenuItemView) findViewById(R.id.mv_task),
                (MenuItemView) findViewById(R.id.mv_my)};
        for (MenuItemView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Showing tab 0 here adds the home fragment as soon as the screen opens.
        showTab(0);
        checkVersion();
    }

    @Override
    public void onClick(View view) {
        // The position of the clicked view in tabs picks the fragment, so tabs must keep the same
        // order as the cases in createFragment.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                showTab(i);
            }
        }
    }

    /**
     * Index 3, like any value other than 0 to 2, falls to the default and gives MyFragment1.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new BoutipueFragment();
            case 2:
                return new TaskMain();
            default:
                return new MyFragment1();
        }
    }

    private void showTab(int index) {
        // Clicking the tab that is already visible does nothing, and no transaction is committed.
        if (index == current) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The visible fragment is hidden and the next one is added or shown in the same
        // transaction, so the two change together.
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        // On the first visit the fragment is created and added; later visits only show it, so add
        // is never called twice for one slot.
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            if (fragments[index] != null) {
                transaction.add(R.id.fl_content, fragments[index]);
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        // Every tab is restyled on each switch. For example, choosing index 2 gives tab 2 the
        // selected icon and the login_btn colour, and tabs 0, 1 and 3 the normal icon and
        // color_999.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setIcon(i == index ? R.mipmap.tab_selected : R.mipmap.tab_normal);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.login_btn : R.color.color_999));
        }
        // current is updated only after the commit, so the hide above acted on the fragment that
        // was visible before.
        current = index;
    }

    /**
     * 检查新版本，服务器版本号较高时下载更新
     */
    private void checkVersion() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(this);
        httpClientUtil.setObserver(new ProtocalEngineObserver() {
            @Override
            public void OnProtocalFinished(Object result, int curSchema) {
                try {
                    JSONObject data = new JSONObject(result.toString()).getJSONObject("data");
                    // Only a higher server versionCode starts SoftwareService with the download
                    // url and name. For example, server 12 against installed 11 starts it; 11 or
                    // lower does nothing. Errors and malformed replies are ignored, so the check
                    // never holds up the main screen.
                    if (data.getInt("versionCode") > ApkUtil.getVersionCode(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, SoftwareService.class);
                        intent.putExtra("url", data.getString("url"));
                        intent.putExtra("name", data.getString("name"));
                        startService(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnProtocalError(int errorCode, int curSchema) {
            }
        });
        httpClientUtil.doGet(DefineUrl.url + DefineUrl.getVersion, ConstUtils.GET_VERSION);
    }
}
