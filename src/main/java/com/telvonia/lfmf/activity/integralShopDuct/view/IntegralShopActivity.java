/*
 * Hosts the points shop as a web page in a WebView, starting from a fixed server URL. For each
 * resource request, the client copies a cookie string saved in preferences into the WebView cookie
 * store, but only when the request's host matches the shop URL's host. Clicked links reload in the
 * same WebView with a Referer header set to the current page. The back key and back button step
 * back through WebView history before closing the screen.
 */
package com.telvonia.lfmf.activity.integralShopDuct.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;

import java.util.HashMap;

/**
 * 积分商城
 */

public class IntegralShopActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    /**
     * Serves both as the first page loaded and as the reference host for isShopHost.
     */
    private static final String shopUrl = ServerConfig.INTEGRAL_SHOP;

    private WebView webView;

    private View statusView;

    @Override
    public int intiLayout() {
        return R.layout.activity_integral_shop;
    }


    @Override
    public void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        statusView = findViewById(R.id.view_integral_status);
        StatusBarUtil.setStatusViewHeight(this, statusView);

        backButton = (RelativeLayout) findViewById(R.id.rl_integral_shop_back);
        webView = (WebView) findViewById(R.id.wv_integral_shop_page);
        backButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        webView.getSettings().setBuiltInZoomControls(true);
        // 设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 自适应屏幕
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport together with overview mode fits the page to the screen width at first
        // load.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // This runs for every resource request, not only page loads, so the cookie is written
            // again before each matching request.
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                request.getRequestHeaders().toString();
                if(url.contains(".jpg")) {
                    Log.i("2222222222====","getUrl================" +url);
                }

                //设置cookie
                if (isShopHost(url)) {
                    // With no COOKIE stored the default is null, and syncCookie returns without
                    // writing anything.
                    syncCookie(IntegralShopActivity.this, url, Prefs.getInstance(IntegralShopActivity.this).getString("COOKIE", null));
                }

                // Handing the request to the default implementation lets the WebView fetch it
                // normally.
                return super.shouldInterceptRequest(view,url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app has handled the navigation, so the link
                // loads only through this loadUrl call with the Referer header attached.
                HashMap<String, String> extraHeaders = new HashMap<String, String>();//设置要传递的headers// 当点击webview里面的链接，用原webview加载
                extraHeaders.put("Referer", view.getUrl());
                view.loadUrl(url, extraHeaders);
                return true;
            }
        });

        webView.loadUrl(shopUrl);
    }

    /**
     * Compares hosts ignoring case, so a subdomain of the shop host does not match. URLs with no
     * host give null and return false.
     */
    private boolean isShopHost(String url) {
        String host = Uri.parse(url).getHost();
        String shopHost = Uri.parse(shopUrl).getHost();
        return host != null && shopHost != null && host.equalsIgnoreCase(shopHost);
    }

    @SuppressLint("NewApi")
    public void syncCookie(Context context, String url, String cookies) {

        // Empty input makes no change, so a missing cookie never clears an existing one.
        if (TextUtils.isEmpty(url)  ||  TextUtils.isEmpty(cookies)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "" + cookies);
        // From Lollipop on, flush writes the cookies to storage; older versions need
        // CookieSyncManager to sync them instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }else {
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_integral_shop_back:
                // Prefers stepping back in web history; the screen closes only when there is no
                // history left.
                if (webView.canGoBack()) {
                    if (webView.getUrl().equals(webView)){
                        finish();
                    }else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume the back key; other keys return false without being handled
        // here.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            ret = false;
        }
        return ret;
    }
}
