/*
 * Routes the app's launch by device brand: on Honor, Huawei or Nova devices a Rong push link
 * decides which conversation marker to store before the camera viewer opens, and on any other
 * brand the app goes straight to HomeActivity. Each path that starts another activity also
 * finishes this one.
 */
package com.telvonia.lfmf.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.camera.CameraViewerActivity;
import com.telvonia.lfmf.rong.bean.HuaweiNotifyBean;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.google.gson.Gson;

import io.rong.push.RongPushClient;

public class MainBroadCastActivity extends MyBaseActivity {

    private final String logTag = "Fsh_M_MainA---";

    private String brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_broad_main);
        StatusBarUtil.applyStatusBar(this);
        // Trimming and upper-casing lets a brand reported as huawei, with any spacing around it,
        // match HUAWEI below.
        brand = Build.BRAND.trim().toUpperCase();

        if (TextUtils.equals(brand, "HONOR") || TextUtils.equals(brand, "HUAWEI") || TextUtils.equals(brand, "NOVA")) {
            Intent intent = getIntent();
            // Only a push-opened rong link goes on; any other intent on these brands starts
            // nothing and leaves this layout on screen.
            if (intent.getData() != null && intent.getData().getScheme() != null && intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null && intent.getData().getQueryParameter("isFromPush").equals("true")) {

                String options = getIntent().getStringExtra("options");

                try {
                    Gson gson = new Gson();
                    // A null or malformed options extra makes fromJson return null or throw, and
                    // either way the catch stores CONVERSATION, the same value any push type other
                    // than 1 gets.
                    HuaweiNotifyBean notify = gson.fromJson(options, HuaweiNotifyBean.class);

                    if (TextUtils.equals(notify.getRc().getExt().getPushType(), "1")) {
                        Prefs.getInstance(this).putValue("CONVERSATION", "`");
                    } else {
                        Prefs.getInstance(this).putValue("CONVERSATION", "CONVERSATION");
                    }
                } catch (Exception e) {
                    Prefs.getInstance(this).putValue("CONVERSATION", "CONVERSATION");
                }

                startActivity(new Intent(this, CameraViewerActivity.class));
                finish();
            }
        } else {
            Log.e(logTag, "JXISJCJDCJSJDCJJCJDSCDSJJC====");
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    private void handlePushIntent(Intent intent) {
        if (intent.getData() != null && intent.getData().getScheme() != null) {
            if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null && intent.getData().getQueryParameter("isFromPush").equals("true")) {
                RongPushClient.recordHWNotificationEvent(intent);
                Log.e("-----注册-----", "注册");
            }
        }
    }
}
