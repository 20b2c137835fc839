/*
 * Shows a web page in a WebView. The page URL is built from the user ID, MID and coordinates
 * stored in Prefs, and the WebView has JavaScript, DOM storage, database and geolocation turned
 * on. The page title and a progress bar follow the WebViewClient callbacks, and geolocation
 * prompts are answered with LocationUtils.isSameOrigin against the opened URL. On Android M and
 * later, coarse location permission is checked before loading. The back arrow and the back key
 * both walk the WebView history before closing the screen.
 */
package com.telvonia.lfmf.activity.findHouseDuct.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.LocationUtils;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;

public class FindHouseActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private RelativeLayout backButton;
    private TextView titleView;
    /**
     * URL of the first page, set in initData; it is used for the geolocation origin check and to
     * decide when the back arrow closes the screen.
     */
    private String url = "";
    private View statusView;
    private ProgressBar progressBar;

    @Override
    public int intiLayout() {
        return R.layout.activity_find_house;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this);
        statusView = findViewById(R.id.view_find_house_status);
        StatusBarUtil.setStatusViewHeight(this, statusView);
        titleView = (TextView) findViewById(R.id.tv_find_house_title);
        backButton = (RelativeLayout) findViewById(R.id.rl_find_house_back);
        backButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_find_house_page);
        progressBar = (ProgressBar) findViewById(R.id.pb_find_house_gress);
    }

    @Override
    public void initData() {
        // Any of the four Prefs values that is missing reaches ServerConfig.FindHouseUrl as null.
        url = ServerConfig.FindHouseUrl(Prefs.getInstance(this).getString("M_USER_ID", null),
                Prefs.getInstance(this).getString("MID", null),
                Prefs.getInstance(this).getString("LONGITUDE", null),
                Prefs.getInstance(this).getString("LAITITUDE", null));
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);//允许加载js脚本
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许使用js打开窗口
        webView.getSettings().setSupportZoom(true);//设置是否支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//设置是否显示缩放按钮
        webView.getSettings().setUseWideViewPort(true);//设置是否使用宽视图port窗口模式
        webView.getSettings().setLoadWithOverviewMode(true);//设置是否加载页面概述模式
        webView.getSettings().setDomStorageEnabled(true);//设置是否提供了用于用于本地DOM的存储空间
        webView.getSettings().setDatabaseEnabled(true);//允许使用DB API
        // App-private directory named database, given to the WebView as its geolocation database
        // path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);//需要的阐述定为有效的H5的定位
        webView.getSettings().setGeolocationDatabasePath(dir);//设置前准备好初始化webview的位置数据库
        webView.getSettings().setDomStorageEnabled(true);//允许DOM储存为有效
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location only to the origin of the page this screen opened.
                callback.invoke(origin, LocationUtils.isSameOrigin(origin, url), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Delegates to the string overload with the request's URL. The NewApi suppression
                // covers WebResourceRequest, which exists only from API 21.
                return super.shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar stays visible from each page start until onPageFinished hides
                // it and copies the page title into the header.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                titleView.setText(view.getTitle());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                if (url.startsWith("")) {
                    // Hands the URL to the dialer and returns true, so the WebView does not load
                    // it itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    ret = true;
                }
                return ret;
            }

        });

        // Below M, permissions are granted at install time, so only this branch checks for coarse
        // location and asks for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//设备权限是否授权
            //没有授权，编写申请权限代码
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},1);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},1);
            }else {
                //已经获得授权，加载页面
                webView.loadUrl(url);
            }
        }
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_find_house_back:
                if (webView.canGoBack()) {
                    // The back arrow closes the screen when the current page is the opened URL,
                    // even if history exists; otherwise it steps back one page.
                    if (webView.getUrl().equals(url)) {
                        finish();
                    } else {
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
        // The hardware back key steps through history without the URL check the back arrow uses,
        // and any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }
}
