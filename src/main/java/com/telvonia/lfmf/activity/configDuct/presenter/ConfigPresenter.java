package com.telvonia.lfmf.activity.configDuct.presenter;

import com.telvonia.lfmf.bean.VersionBean;
import com.telvonia.lfmf.http.LoginSender;

/**
 * Contract between the config screen and its model: the presenter forwards requests, and results
 * come back through ConfigView.
 */
public interface ConfigPresenter {

    //退出登录
    void logout();

    //检查版本
    void checkVersion(VersionBean versionBean);

    /**
     * Returns whatever the model's createHandler() builds. The activity calls this after an error
     * code and logs in again with the returned sender.
     */
    LoginSender getState();
}
