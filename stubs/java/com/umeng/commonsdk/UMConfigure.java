/*
 * Stand-in for Umeng's common SDK set-up (see MobclickAgent): it starts no service; it hands the
 * application context to Umeng's ContextUtil, as the SDK does.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        ContextUtil.setContext(context.getApplicationContext());
    }
}
