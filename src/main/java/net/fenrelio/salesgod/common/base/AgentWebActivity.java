/*
 * Shows one web page in a plain WebView, following AppBaseActivity's setup order. setupWindow
 * makes the status bar white. initTitleBar sets the back icon and the title text. initData finds
 * the WebView in the inflated layout and loads the address.
 */
package net.fenrelio.salesgod.common.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import net.fenrelio.salesgod.R;

import unnamed.KeyboardUtils;

/**
 * A web page (extras "url") under the title "articleTitle".
 */
public class AgentWebActivity extends AppBaseActivity {

    public WebView mWebView;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_agent_web;
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText(getIntent().getStringExtra("articleTitle"));
    }

    @Override
    public void initData() {
        super.initData();
        mWebView = findViewById(R.id.web_view);
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
