package com.telvonia.lfmf.activity.myFacilityDuct.view;

import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

/**
 * 功能:我的设备活动界面接口
 */

public interface FacilityView {

    /**
     * 显示设备
     */
    void showFacilities(FacilityBean facilityBean);

    /**
     * 无网络
     */
    void onNoNetwork();

    /**
     * 网络连接失败
     */
    void onNetFailure();

    /**
     * 网络出错
     */
    void onNetError();

    /**
     * 登录会话check
     */
    void onSessionError(int userSuccess);

    /**
     * 登录信息
     */
    void onLoginInfo(int loginTypes, LoginInfoBean bean);
}
