/*
 * Shows the page passed in as the "PAY_URL" extra in a full-screen WebView under the screen's own
 * title bar. initView binds the views, and initData relies on them: it configures the WebView,
 * installs a client that keeps http(s) navigation inside this view and drives the progress bar and
 * title, then loads the URL. The back key walks back through the page history first, while the
 * title bar's back button closes the screen at once.
 */
package com.telvonia.lfmf.activity.onlineBuy;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.util.StatusBarUtil;

/**
 * 在线购买：全屏网页，显示首页轮播图传来的 "PAY_URL" 地址，带标题栏和加载进度条。
 * FirstFragment 以请求码 11 打开本页。
 */
public class OnlineBuyActivity extends BaseActivity implements View.OnClickListener {

    private View statusView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;
    private String payUrl;

    @Override
    public int intiLayout() {
        return R.layout.activity_online_buy;
    }

    @Override
    public void initView() {
        // The status bar is made transparent, so statusView is sized to the status bar's height to
        // keep the title bar below it.
        StatusBarUtil.setTransparent(this);
        statusView = findViewById(R.id.view_online_buy_status);
        StatusBarUtil.setStatusBarHeight(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_online_buy_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_online_buy_title);
        webView = (WebView) findViewById(R.id.wv_online_buy_web);
        progressBar = (ProgressBar) findViewById(R.id.pb_online_buy_progress);
    }

    @Override
    public void initData() {
        // A null extra, or any value that is not an http or https URL, leaves the page blank
        // because the load at the end of this method is skipped.
        payUrl = getIntent().getStringExtra("PAY_URL");
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the loaded page, wide viewport with overview mode
        // fits the page to the screen width, and zoom is turned off.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只在本页打开 http(s) 链接
                if (URLUtil.isNetworkUrl(url)) {
                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never navigates on its own, so
                // links with other schemes are dropped rather than handed to another app.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once the page has loaded, the title bar shows the page's own title.
                titleView.setText(view.getTitle());
                progressBar.setVisibility(View.GONE);
            }
        });
        if (URLUtil.isNetworkUrl(payUrl)) {
            webView.loadUrl(payUrl);
        }
    }

    /**
     * 返回键先后退网页，没有可后退的页面时关闭本页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            // Consuming the key stops the default back handling from also closing the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_online_buy_back:
                // Unlike the back key, this closes the screen without walking back through the
                // visited pages.
                finish();
                break;
        }
    }
}
