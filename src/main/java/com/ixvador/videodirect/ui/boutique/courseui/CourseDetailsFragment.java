/*
 * Shows one course's web page in a WebView that is built in code and placed in the layout's
 * LinearLayout. The URL carries the courseId from the fragment arguments and the stored user id,
 * and onDestroyView detaches and destroys the WebView.
 */
package com.ixvador.videodirect.ui.boutique.courseui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.BaseFragment;
import com.ixvador.videodirect.utils.SPUtils;

public class CourseDetailsFragment extends BaseFragment{

    private WebView mWebView;
    private LinearLayout mLayout;
    private String courseId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.frag_course_details, null);
        initUI(contentView);
        return contentView;
    }

    private void initUI(View view) {
        mLayout = (LinearLayout) view.findViewById(R.id.web);
        // This must run before the URL is built. Without arguments, courseId stays null and is
        // joined into the URL as the text "null".
        initData();
        // The stored user id defaults to "" when none is saved.
        String url = "http://api.example/apppage/index.html?courseId=" + courseId + "&userId=" + SPUtils.get(getActivity(), "user_id", "");
        mWebView = new WebView(getActivity());
        mWebView.loadUrl(url);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mLayout.addView(mWebView);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getString("courseId");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is removed from its parent before destroy, and both fields are cleared so
        // the views are not held after the view is gone.
        if (mWebView != null) {
            mLayout.removeView(mWebView);
            mLayout.removeAllViews();
            mLayout = null;
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
