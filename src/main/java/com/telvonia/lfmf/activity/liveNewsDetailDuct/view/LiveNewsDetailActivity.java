/*
 * Shows the web page whose URL arrives under the "BANNER_URL" extra, in a WebView with JavaScript,
 * DOM storage and zoom turned on. Links open inside the same WebView. A progress bar is visible
 * from each page start until it finishes. The back key and the back button both leave the screen,
 * but the back key first walks back through the WebView's own history.
 */
package com.telvonia.lfmf.activity.liveNewsDetailDuct.view;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.util.StatusBarUtil;

public class LiveNewsDetailActivity extends BaseActivity implements View.OnClickListener {
    /*状态栏*/
    private View statusBarView;
    /*后退按钮*/
    private RelativeLayout backButton;
    /*webView*/
    private WebView webView;
    /*进度条*/
    private ProgressBar progressBar;

    private String newsUrl;



    @Override
    public int intiLayout() {
        return R.layout.activity_live_news_detail;
    }

    @Override
    public void initView() {
        StatusBarUtil.initStatusBar(this);
        statusBarView = (View) findViewById(R.id.view_live_news_status);
        StatusBarUtil.fitStatusView(this, statusBarView);

        backButton = (RelativeLayout) findViewById(R.id.rl_live_news_back);
        backButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.wv_live_news_web);

        progressBar = (ProgressBar) findViewById(R.id.pb_live_news_gress);
    }

    @Override
    public void initData() {
        // Reads the same "BANNER_URL" key that the news list sets when it starts a detail screen.
        newsUrl = getIntent().getStringExtra("BANNER_URL");
        webView.getSettings().setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否支持JS代码执行
        webView.getSettings().setJavaScriptEnabled(true);
        // 是否支持屏幕缩放
        webView.getSettings().setSupportZoom(true);
        // 是否显示缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);

        // 使用宽视口
        webView.getSettings().setUseWideViewPort(true);
        // 页面缩放至屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true);


        webView.getSettings().setDomStorageEnabled(true);

        // 如果不设置WebViewClient，请求会跳转系统浏览器
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override// WebViewClient帮助WebView去处理一些页面控制和请求通知
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
        webView.loadUrl(newsUrl);
        // This client loads each link in this WebView by returning true. Its page-start and
        // page-finish hooks switch the progress bar on and off.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url); //使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here; any other key returns false.
        boolean bool = true;
        if(keyCode == KeyEvent.KEYCODE_BACK){      //当按下返回键
            // Pages visited inside the WebView are undone one at a time, and the activity closes
            // only when there is no history left.
            if(webView.canGoBack()){         //如果历史浏览记录可以返回
                webView.goBack();             //返回上个页面
            }else{
                finish();
            }
        }else{
            bool = false;
        }
        return bool;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_live_news_back:
                finish();
                break;
        }
    }
}
