/*
 * Routes a launch to HomeActivity and finishes itself. On devices whose brand matches one of three
 * listed strings, it first derives a CONVERSATION preference value from the push options. Other
 * brands skip straight to HomeActivity.
 */
package com.telvonia.lfmf.rong;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.rong.bean.HuaweiNotifyBean;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.google.gson.Gson;

/**
 * Handles "rong" push links on HONOR/HUAWEI/NOVA devices by storing the conversation
 * marker before opening the home screen; other brands go straight to the home screen.
 */
public class MainBroadCastActivity extends MyBaseActivity
{
  private final String TAG = "Fsh_M_MainA---";
  private String oSName;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cast_broad_main);
    StatusBarUtil.setStatusBar(this);
    
    // Trimmed and upper-cased so that case and surrounding spaces do not affect the comparison
    // below, e.g. " abc " becomes ABC.
    oSName = Build.BRAND.trim().toUpperCase();
    
    if (TextUtils.equals(oSName, "HONOR") || TextUtils.equals(oSName, "HUAWEI") || TextUtils.equals(oSName, "NOVA"))
    {
      Intent intent = getIntent();
      // isFromPush is compared as text, so only the exact lowercase string true passes; TRUE or 1
      // do not.
      if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null && intent.getData().getQueryParameter("isFromPush").equals("true"))
      {
        String jsonData = getIntent().getStringExtra("options");
        try {
          // CHECK THE PUSH TYPE:
          HuaweiNotifyBean huaweiNotifyBean = new Gson().fromJson(jsonData, HuaweiNotifyBean.class);
          // A pushType of "1" stores a single backtick; any other value stores CONVERSATION.
          // TextUtils.equals treats null as a mismatch, so a missing pushType also gives
          // CONVERSATION.
          if (TextUtils.equals(huaweiNotifyBean.getRc().getExt().getPushType(), "1")) {
            Prefs.getInstance(MainBroadCastActivity.this).putValue("CONVERSATION", "`");
          } else {
            Prefs.getInstance(MainBroadCastActivity.this).putValue("CONVERSATION", "CONVERSATION");
          }
        } catch (Exception e) {
          // Any parse or lookup failure, such as a missing rc or ext object, falls back to
          // CONVERSATION.
          Prefs.getInstance(MainBroadCastActivity.this).putValue("CONVERSATION", "CONVERSATION");
        }
        startActivity(new Intent(MainBroadCastActivity.this, HomeActivity.class));
        finish();
      }
    }
    else
    {
      Log.e(TAG, "JXISJCJDCJSJDCJJCJDSCDSJJC====");
      startActivity(new Intent(this, HomeActivity.class));
      finish();
    }
  }
}
