/*
 * Sends the version-check and logout requests and builds login senders, all reporting to the
 * handler and context set beforehand. Version checks use the cookie request with message code
 * 10068, and logout uses the plain request with code 10069. Each call only starts a request, and
 * its result reaches the handler later as a message.
 */
package com.telvonia.lfmf.activity.configDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.LogoutBean;
import com.telvonia.lfmf.bean.VersionBean;
import com.telvonia.lfmf.bean.VersionUpdateBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.GetRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.Prefs;

public class ConfigModelImpl implements ConfigModel {
    private static final String TAG = "Fsh_M_ConfigA---";

    private Context context;
    private Handler handler;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void checkVersion(VersionBean config) {
        // applicationType is always "0", and versionNum is taken from getOldVer on the given bean,
        // so the bean must hold the version currently installed.
        new CookieGetRequest<>(context, handler, ServerConfig.VERSION_UPDATE,
                10068, 10068,
                VersionUpdateBean.class, TAG, "更新版本")
                .addParam("applicationType", "0")
                .addParam("versionNum", config.getOldVer())
                .execute();
    }

    @Override
    public void logout() {
        // Logout uses GetRequest where the version check uses CookieGetRequest. If M_USER_ID or
        // DEVICE_ID are missing from Prefs, empty strings are sent in their place.
        new GetRequest<>(context, handler, ServerConfig.LOGOUT,
                10069, 10069,
                LogoutBean.class, TAG, "退出登录")
                .addParam("userId", Prefs.getInstance(context).getString("M_USER_ID", ""))
                .addParam("deviceId", Prefs.getInstance(context).getString("DEVICE_ID", ""))
                .execute();
    }

    @Override
    public LoginSender createHandler() {
        // The sender shares this model's context and handler, so setHandler and setContext must
        // have been called before this.
        return new LoginSender(context, handler, TAG);
    }
}
