/*
 * Model contract for the settings screen: version check, logout and login senders, after the
 * handler and context are set.
 */
package com.telvonia.lfmf.activity.configDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.VersionBean;
import com.telvonia.lfmf.http.LoginSender;

public interface ConfigModel {
    void setHandler(Handler handler);

    void setContext(Context context);

    void checkVersion(VersionBean versionBean);

    void logout();

    LoginSender createHandler();
}
