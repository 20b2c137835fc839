/*
 * Builds the about screen: it fits a status-bar placeholder, shows the installed version name
 * prefixed with "V", and routes taps on the back, terms, phone and footer areas through one
 * onClick switch. initView assigns every view field, so it must run before initData (which writes
 * versionText) and before any click arrives. The footer gives no feedback on a plain tap. It only
 * arms a delayed long-press that shows the stored device and network version values, and only when
 * at least one of them is non-empty.
 */
package com.telvonia.lfmf.activity.aboutUsDuct;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.termDuct.TermActivity;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.util.AlertUtil;
import com.telvonia.lfmf.util.LongClickUtils;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;

/**
 * Description : 关于我们界面
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each view field is assigned in initView, and onClick matches the clicked view against the
     * same resource ids.
     */
    private RelativeLayout backLayout;
    private TextView versionText;
    private View statusBar;
    private RelativeLayout termLayout;
    private RelativeLayout phoneLayout;
    /**
     * The footer is kept as a field so that the long-press listener added in onClick can be
     * attached to it.
     */
    private LinearLayout footerLayout;

    @Override
    public int intiLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        // The status bar is made translucent first, and the placeholder view is then handed to
        // fitStatusView.
        StatusBarUtil.setTranslucent(this);
        statusBar = (View) findViewById(R.id.view_about_us_status);
        StatusBarUtil.fitStatusView(this, statusBar);

        backLayout = (RelativeLayout) findViewById(R.id.rl_about_us_back);
        backLayout.setOnClickListener(this);

        versionText = (TextView) findViewById(R.id.tv_about_us_version);
        termLayout = (RelativeLayout) findViewById(R.id.rl_about_us_service_term);
        termLayout.setOnClickListener(this);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_about_us_service_phone);
        phoneLayout.setOnClickListener(this);

        // The footer uses the id R.id.ly, and the "case R.id.ly" branch in onClick matches it.
        footerLayout = (LinearLayout) findViewById(R.id.ly);
        footerLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            PackageManager packageManager = getPackageManager();
            // Flags 0 asks for the basic PackageInfo of this app's own package, and only
            // versionName is read from it.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionText.setText("V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_about_us_back:
                finish();
                break;
            case R.id.rl_about_us_service_term:
                AnalyticsHelper.recordEvent(AboutUsActivity.this,"term");
                startActivity(new Intent(AboutUsActivity.this, TermActivity.class));
                break;
            case R.id.rl_about_us_service_phone:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent call_intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:4000000000"));
                call_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(call_intent);
                break;
            case R.id.ly:
                // Both keys default to "", so a key that was never stored counts as empty in the
                // check below.
                final String deviceVersion = Prefs.getInstance(AboutUsActivity.this).getString("DEVICE_G_VERSION", "");
                final String netVersion = Prefs.getInstance(AboutUsActivity.this).getString("DEVICE_NET_G_VERSION", "");
                if (!TextUtils.isEmpty(deviceVersion) || !TextUtils.isEmpty(netVersion)) {
                    // The values were captured as final locals at this tap, so the message shows
                    // what Prefs held then. LongClickUtils gets a new Handler, the footer, a 3000
                    // ms delay and the listener.
                    LongClickUtils.setDelayedLongClick(new Handler(), footerLayout, 3000L, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            AlertUtil.showMessage(getApplicationContext(), "您设备当前的版本号为：" + deviceVersion + "，当前网络最新版本号为：" + netVersion);
                            return true;
                        }
                    });
                    break;
                } else {
                    break;
                }
        }
    }
}
