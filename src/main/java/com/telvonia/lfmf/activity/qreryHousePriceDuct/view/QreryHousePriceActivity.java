/*
 * Shows a web page in a WebView, building its address from the M_USER_ID, MID, LONGITUDE and
 * LAITITUDE values kept in Prefs. initData configures and loads the webView that initView looks
 * up, so it depends on those views. The WebViewClient sends tel: links to the dialer and reloads
 * every other link in place with a Referer header. Page start and finish events drive the progress
 * bar and the title. Back presses walk the WebView history before the screen closes, and the
 * static syncCookies replaces the WebView cookie store with a single cookie string for one URL.
 */
package com.telvonia.lfmf.activity.qreryHousePriceDuct.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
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

import java.util.HashMap;
import java.util.Map;

public class QreryHousePriceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Fsh_M_QreryHouseA---";
    private View statusView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private WebView webView;
    /**
     * Starts empty and is set in initData; the geolocation prompt compares each origin against it,
     * so it must hold the loaded page's address before any prompt arrives.
     */
    private String url = "";
    private ProgressBar progressBar;

    @Override
    public int intiLayout() {
        return R.layout.activity_qrery_house_price;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarTranslucent(this);
        statusView = findViewById(R.id.view_qrery_house_price_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        titleView = (TextView) findViewById(R.id.tv_qrery_house_price_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_qrery_house_price_back);
        backLayout.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_qrery_house_price_gress);
        webView = (WebView) findViewById(R.id.wv_qrery_house_price_page);
    }

    @Override
    public void initData() {
        // A Prefs key that has no stored value is passed to ServerConfig.QreryHousePriceUrl as
        // null.
        url = ServerConfig.QreryHousePriceUrl(Prefs.getInstance(this).getString("M_USER_ID", null),
                Prefs.getInstance(this).getString("MID", null),
                Prefs.getInstance(this).getString("LONGITUDE", null),
                Prefs.getInstance(this).getString("LAITITUDE", null));
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // A wide viewport together with overview mode makes the page fit the screen width when it
        // first loads.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location only to the origin of the page this screen opened; the false
                // flag means the grant is not kept across sessions.
                callback.invoke(origin, LocationUtils.isSameOrigin(origin, url), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            // WebResourceRequest exists only from API 21, and below that level the WebView does
            // not call this overload.
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String getUrl = request.getUrl().toString();
                String getHeader = request.getRequestHeaders().toString();
                Log.i(TAG, "getUrl================" + getUrl);
                Log.i(TAG, "headers================" + getHeader);
                String COOKIE = Prefs.getInstance(QreryHousePriceActivity.this).getString("COOKIE", null);
                // only log whether a cookie is stored, never its value
                Log.i(TAG, "COOKIE================" + (TextUtils.isEmpty(COOKIE) ? "" : "***"));
                // The string overload's default returns null, so the WebView still fetches every
                // request itself and this override only logs.
                return super.shouldInterceptRequest(view, getUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                titleView.setText(view.getTitle());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link is handed to the dialer instead of being loaded as a page.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else {
                    // The WebView still holds the page being left at this point, so this title is
                    // the old one until onPageFinished replaces it.
                    titleView.setText(view.getTitle());
                    Map extraHeaders = new HashMap();
                    // The Referer is the URL of the page the link was clicked on.
                    extraHeaders.put("Referer", view.getUrl());
                    Log.i(TAG, "Referer================" + view.getUrl());
                    view.loadUrl(url, extraHeaders);
                }
                // Returning true stops the WebView from loading the URL itself, so the explicit
                // loadUrl is the only load and a tel: link is never loaded.
                return true;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * 同步一下cookie
     */
    @SuppressLint("NewApi")
    public static void syncCookies(Context context, String url, String cookieStr) {
        // If either argument is empty, the method returns before any existing cookie is touched.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookieStr)) {
            return;
        }
        // Below API 21 the CookieSyncManager must be created before its sync call further down can
        // be used.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clearing every cookie first leaves the store holding only cookieStr for url afterwards.
        cookieManager.removeSessionCookie();//移除
        cookieManager.removeAllCookie();
        StringBuilder sbCookie = new StringBuilder();
        sbCookie.append(cookieStr);
        Log.i(TAG, "sbCookie================" + sbCookie.toString());
        cookieManager.setCookie(url, sbCookie.toString());
        // flush on API 21 and later, or sync below it, writes the new cookie to persistent
        // storage.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_qrery_house_price_back:
                // Pressing the back button steps back through the page history while there is any,
                // and otherwise closes the screen.
                if (webView.canGoBack()) {
                    if (webView.getUrl().equals(webView)) {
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
        // Going back returns true to consume the key; with no history, super.onKeyDown applies the
        // default back behaviour.
        if (KeyEvent.KEYCODE_BACK == keyCode && webView.canGoBack()) {
            if (webView.getUrl().equals(webView)) {
                finish();
            } else {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
