/*
 * Shows the web page passed in the BANNER_URL intent extra inside a WebView, with a back button, a
 * progress bar while a page loads, and the page title once it has loaded. initView looks up the
 * views, and initData then configures the WebView, installs a WebViewClient and starts loading, so
 * initData depends on initView having run first. Only http and https links are opened, and they
 * stay inside this WebView. The back key steps back through the WebView history and closes the
 * screen only when there is nothing left to go back to.
 */
package com.telvonia.lfmf.activity.bannerDuct.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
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

public class BannerActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout backLayout;
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Null when the intent has no BANNER_URL extra; the URL check in initData then skips loading.
     */
    private String bannerUrl;
    private View statusView;

    @Override
    public int intiLayout() {
        return R.layout.activity_banner;

    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);//设置状态栏全透明
        statusView = findViewById(R.id.view_banner_status);
        StatusBarUtil.setStatusBarHeight(this,statusView);//代码实现android状态栏高度的获取
        backLayout = (RelativeLayout)findViewById(R.id.rl_banner_back);
        backLayout.setOnClickListener(this);
        webView = (WebView)findViewById(R.id.wv_banner_web);
        progressBar = (ProgressBar)findViewById(R.id.pb_banner_gress);
        titleView = (TextView)findViewById(R.id.tv_banner_title);
    }

    /**
     * The annotation marks the method for API 21 and up, and the mixed-content call below is also
     * guarded at run time by an SDK check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initData() {
        bannerUrl = getIntent().getStringExtra("BANNER_URL");
        // JavaScript must be on for the javascript: URL run by scaleImages to have any effect.
        webView.getSettings().setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //是否使能javascript,默认false
        webView.getSettings().setJavaScriptEnabled(true);
        //设置WebView是否支持缩放,默认true
        webView.getSettings().setSupportZoom(false);
        //设置WebView是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用，默认false
        webView.getSettings().setBuiltInZoomControls(false);
        //设置是否使用WebView推荐使用的窗口大小，默认false
        webView.getSettings().setUseWideViewPort(true);
        //设置自适应屏幕，两者合用
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //将图片调整到适合webView的大小
        webView.getSettings().setLoadWithOverviewMode(true);
        //是否使用缓存
        //是否支持DOM存储API
        webView.getSettings().setDomStorageEnabled(true);
        //https页面以兼容模式加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources in the WebView's compatibility mode; the
            // setter only exists from API 21, hence the check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //加载连接
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https URLs are loaded, in this same WebView; anything else is
                // dropped, because returning true tells the WebView not to handle the URL itself.
                if (URLUtil.isNetworkUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // isNetworkUrl is false for null or empty input, so a missing extra leaves the WebView
        // blank instead of failing.
        if (URLUtil.isNetworkUrl(bannerUrl)) {
            webView.loadUrl(bannerUrl);
        }
        // Setting a new client replaces the previous one, so this client's callbacks are the ones
        // that update the progress bar, title and images.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (URLUtil.isNetworkUrl(url)) {
                    webView.loadUrl(url);
                }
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
                titleView.setText(view.getTitle());
                progressBar.setVisibility(View.GONE);
                // Runs after the page has finished loading, so the img elements already exist when
                // the script looks for them.
                scaleImages();//适应手机
            }
        });
    }
    /**
     * 适应手机
     */
    private void scaleImages() {
        // Runs a script through a javascript: URL that caps each img at 100% of its container
        // width, so wider images shrink to fit while smaller ones keep their size.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];    " +
                "img.style.maxWidth = '100%';" +
                "}" +
                "})()");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed by returning true; any other key returns false without
        // calling the superclass, so it is reported as unhandled.
        boolean flag = false;
        if (keyCode == event.KEYCODE_BACK) { //表示按返回键
            // Pages opened inside the WebView are walked back one at a time before the screen
            // itself is closed.
            if(webView.canGoBack()){
                webView.goBack(); //后退
            }else{
                finish();
            }
            flag=true;
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        // The back layout is the only view registered with this listener.
        switch (view.getId()){
            case R.id.rl_banner_back:
                finish();
                break;
        }
    }
}
