/*
 * Callbacks through which the presenter's handler reports version-check, logout and re-login
 * results, error codes, and three network failure cases to the settings screen.
 */
package com.telvonia.lfmf.activity.configDuct.view;

import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.LogoutBean;
import com.telvonia.lfmf.bean.VersionUpdateBean;

public interface ConfigView {

    //版本更新
    void onVersionUpdate(VersionUpdateBean versionUpdateBean);

    //注销
    void onLogout(LogoutBean logoutBean);

    //登录信息
    void onLoginInfo(int code ,LoginInfoBean Bean);

    //错误码
    void onErrorCode(int code);

    //网络不可用
    void onNoNetwork();

    //网络不可达
    void onNetworkFailure();

    //网络错误
    void onNetworkError();

}
