package com.telvonia.lfmf.activity.facilityDetailDuct.view;

import com.telvonia.lfmf.bean.DeviceDetailIfoBean;
import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.UnbindDeviceBean;
import com.telvonia.lfmf.bean.UnbindDeviceFamilyBean;

/**
 * Callbacks the facility-detail presenter uses to hand request results to the screen.
 */
public interface FacilityDetailView {
    /**
     * Login expired; errCode is the request code to repeat after a re-login.
     */
    void showErrorCode(int errCode);

    void onNotLogin();

    void onNetError();

    void onAnalyzeError();

    void showLoginInfo(int code, LoginInfoBean bean);

    void onUnbindDeviceFamily(UnbindDeviceFamilyBean bean);

    void onUnbindDevice(UnbindDeviceBean bean);

    void showDeviceInfo(DeviceDetailIfoBean bean);

    void showFacilityList(FacilityBean bean);
}
