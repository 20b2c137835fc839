/*
 * Shows the terms page from ServerConfig.TERM_URL in an in-app WebView, with a progress bar tied
 * to page loading and the back key stepping through web history before closing. Links starting
 * with http are first offered to Alipay's PayTask. If it takes the URL as a payment, the page
 * loads the payment's return URL when a non-empty one arrives; otherwise the link loads in place.
 */
package com.telvonia.lfmf.activity.termDuct;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.StatusBarUtil;

public class TermActivity extends BaseActivity implements View.OnClickListener {


    // 状态栏
    private View statusBar;
    // 返回
    private RelativeLayout rlBack;
    // 网页
    private WebView wvWeb;
    // 进度条
    private ProgressBar pbGress;

    private String url;

    @Override
    public int intiLayout() {
        return R.layout.activity_term;
    }

    @Override
    public void initView() {
        // 沉浸式
        StatusBarUtil.setTranslucent(this);
        statusBar = (View) findViewById(R.id.view_term_status);
        StatusBarUtil.setStatusBarView(this, statusBar);

        // 返回
        rlBack = (RelativeLayout) findViewById(R.id.rl_term_back);
        rlBack.setOnClickListener(this);

        // web
        wvWeb = (WebView) findViewById(R.id.wv_term_web);

        // 进度条
        pbGress = (ProgressBar) findViewById(R.id.pb_term_gress);

        // Stored in initView and loaded in initData, so initView must run first.
        url = ServerConfig.TERM_URL;
    }

    @Override
    public void initData() {
        // 获取WebView设置
        final WebSettings settings = wvWeb.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        settings.setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode fits wide pages to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // DOM storage lets the page use localStorage.
        settings.setDomStorageEnabled(true);

        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转
                //不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
        });
        String url = this.url;
        wvWeb.loadUrl(url);
        // This client handles link clicks and drives the progress bar.
        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Any URL starting with http passes, including https. For other schemes the method
                // still returns true, so the WebView neither loads them nor hands them elsewhere.
                if (url.startsWith("http") || url.startsWith("https")) {
                    PayTask task = new PayTask(TermActivity.this);
                    // The callback acts only when the result has a non-empty return URL, and it
                    // posts that load to the UI thread because WebView calls belong there.
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // 支付结果返回
                            final String returnUrl = result.getReturnUrl();
                            if (!TextUtils.isEmpty(returnUrl)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("8999999=====", "url===" + returnUrl);
                                        Log.e("8999999=====", "result===" + result.getResultCode() + result.getReturnUrl());
                                        view.loadUrl(returnUrl);
                                    }
                                });
                            }
                        }
                    });
                    // 支付宝拦截到支付直接返回
                    if (isIntercepted) {
                        return true;
                    }
                    // 非支付的情况下原地加载
                    view.loadUrl(url);
                }
                // Returning true keeps every navigation inside this WebView.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Visible from each page start until the matching finish below.
                pbGress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbGress.setVisibility(View.GONE);
            }
        });
    }

    // 返回键优先在网页内后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key in both cases, so the system default is skipped; other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvWeb.canGoBack()) {
                wvWeb.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back layout registers this listener.
        switch (v.getId()) {
            // 返回
            case R.id.rl_term_back:
                finish();
                break;
        }
    }
}
