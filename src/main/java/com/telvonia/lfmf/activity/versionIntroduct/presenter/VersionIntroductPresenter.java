/*
 * Operations the version-introduction screen asks of its presenter: loading the version list and
 * getting a login helper.
 */
package com.telvonia.lfmf.activity.versionIntroduct.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface VersionIntroductPresenter {

    /**
     * 获取版本说明列表
     */
    void loadVersionList();

    /**
     * 用于获取登录模块对象帮助者
     * 供显示页面登录相关使用
     */
    LoginSender getHelper();
}
