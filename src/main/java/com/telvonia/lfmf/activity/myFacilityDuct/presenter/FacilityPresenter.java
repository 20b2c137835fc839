package com.telvonia.lfmf.activity.myFacilityDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

/**
 * 设备列表
 */
public interface FacilityPresenter {
    /**
     * 载入设备列表
     */
    void loadList();

    /**
     * 获取请求辅助类
     */
    LoginSender getHandler();
}
