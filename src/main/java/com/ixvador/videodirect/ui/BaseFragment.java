package com.ixvador.videodirect.ui;

import android.support.v4.app.Fragment;

/**
 * 各页面 Fragment 的基类
 */
public class BaseFragment extends Fragment {

    /**
     * 通知页面刷新，子类按需重写
     */
    public void onNoticeRefresh() {
    }
}
