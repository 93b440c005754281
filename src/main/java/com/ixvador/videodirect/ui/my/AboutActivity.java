/*
 * Shows a titled web page. init reads the title and address from the launching Intent's extras,
 * fills the shared header and loads the address in an in-app WebView. The extras must be present,
 * because getExtras() is used without a null check.
 */
package com.ixvador.videodirect.ui.my;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.var.SystemContent;

/**
 * 网页：标题取 bundle_title，网页内容加载 bundle_url（如合作学校主页）
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_about, null);
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_public_title)).setText(getIntent().getExtras().getString(SystemContent.BUNDLE_TITLE));
        findViewById(R.id.iv_public_back).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.web_about);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getExtras().getString(SystemContent.BUNDLE_URL));
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener, so any click closes the
        // page.
        finish();
    }
}
