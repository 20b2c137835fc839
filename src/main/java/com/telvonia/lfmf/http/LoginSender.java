/*
 * Builds a login body from credentials and device data kept in preferences and posts it through
 * JsonPostRequest. The result reaches the given Handler as what 10009, with the caller's key in
 * arg1. The tag passed in also decides whether JsonPostRequest logs out and restarts on a refused
 * login, or hands the refusal to this handler.
 */
package com.telvonia.lfmf.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.telvonia.lfmf.bean.LoginBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.Prefs;

import java.util.HashMap;
import java.util.Map;

public class LoginSender {

    private Context context;
    private Handler handler;
    private String tag;

    public LoginSender(Context c, Handler h, String tag) {

        this.context = c;
        this.handler = h;
        this.tag = tag;
    }

    public void login(int key) {

        // 登陆接口 使用华为推送
        String token = Prefs.getInstance(context).getValue("HUA_WEI_TOKEN",null);
        // 登陆接口 使用小米推送
        String xmToken = Prefs.getInstance(context).getValue("XM_TOKEN",null);
        // 登陆接口 使用个推推送
        String gtToken = Prefs.getInstance(context).getValue("GT_TOKEN",null);

        // Gson leaves out map entries whose value is null by default, so a push token that was
        // never stored is missing from the JSON rather than sent as null.
        Map<String, Object> mapx = new HashMap<>();
        mapx.put("app", 0);
        mapx.put("username", Prefs.getInstance(context).getString("USER_NAME", ""));
        mapx.put("password", Prefs.getInstance(context).getString("PASSWORD", ""));
        mapx.put("deviceId", Prefs.getInstance(context).getString("DEVICE_ID", ""));
        // passType is sent as a string, so an int 0 becomes 0 in quotes, while app stays a JSON
        // number.
        mapx.put("passType", "" + Prefs.getInstance(context).getInt("PASSWORD_TYPE", 0));
        mapx.put("deviceManufacturer", android.os.Build.BRAND.trim().toUpperCase());
        mapx.put("deviceType", android.os.Build.MODEL);
        mapx.put("xingeToken", Prefs.getInstance(context).getString("XINGE_TOKEN", ""));
        mapx.put("huaweiToken", token);
        mapx.put("xiaomiToken", xmToken);
        mapx.put("getuiToken", gtToken);

        // 登陆设备
        JsonPostRequest sendRequest = new JsonPostRequest<>(context, handler, ServerConfig.USER_Login,
                10009, key, LoginBean.class, mapx, tag, "登录请求");
        sendRequest.execute();


    }

}
