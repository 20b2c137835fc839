/*
 * Shows a web page whose address comes from the "SELF_STARTING_URL" intent extra, with a link that
 * opens the device's auto-start settings and a back button that closes the screen. initView looks
 * up the views and reads the URL, and initData then sets up the WebView and loads that URL. A
 * progress bar is shown while a page loads and hidden when it finishes.
 */
package com.telvonia.lfmf.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.util.AutoStartHelper;
import com.telvonia.lfmf.util.StatusBarUtil;

public class SelfStartingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 状态栏
     */
    private View statusBarView;

    /**
     * 返回键
     */
    private RelativeLayout backLayout;

    /**
     * 配置文字
     */
    private TextView configText;

    /**
     * 网页
     */
    private WebView webView;
    /**
     * 加载进度条
     */
    private ProgressBar progressBar;
    /**
     * 自启动Url
     */
    private String startUrl;

    @Override
    public int intiLayout() {
        // Layout id returned to BaseActivity for this screen.
        return R.layout.activity_self_starting;
    }

    @Override
    public void initView() {
        //设置透明状态栏
        StatusBarUtil.setTranslucent(this);
        //状态栏
        statusBarView = findViewById(R.id.view_self_starting_status);
        //设置状态栏高度
        StatusBarUtil.setStatusBarHeight(this, statusBarView);
        //返回键
        backLayout = (RelativeLayout) findViewById(R.id.rl_self_starting_back);
        backLayout.setOnClickListener(this);
        //配置自启动
        configText = (TextView) findViewById(R.id.tv_self_starting_config);
        configText.setOnClickListener(this);
        //网页加载
        webView = (WebView) findViewById(R.id.wv_self_starting_web);
        //加载进度条
        progressBar = (ProgressBar) findViewById(R.id.pb_self_starting_gress);
        //获取自启动Url
        startUrl = getIntent().getStringExtra("SELF_STARTING_URL");
    }

    @Override
    public void initData() {
        // Scripts and DOM storage are enabled so the loaded page can run. The wide viewport and
        // overview mode fit the page to the screen width, and zoom is allowed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(startUrl);
        // This client replaces the one set above and drives the progress bar through the page
        // start and finish callbacks.
        webView.setWebViewClient(new WebViewClient() {

            // Returning false lets the WebView itself follow links and redirects inside the page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                // 则需要返回true，这样WebVIew内核就不会去处理这个重定向请求,所以这里我们返回false，交给WebView内核处理
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Shown for each page load, including pages reached by following links.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden again once the page has finished loading.
                progressBar.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_self_starting_back:
                finish();
                break;
            case R.id.tv_self_starting_config:
                //跳转自启动
                AutoStartHelper.openSettings(this);
                break;
        }
    }
}
