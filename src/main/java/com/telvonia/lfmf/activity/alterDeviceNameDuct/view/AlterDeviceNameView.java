/*
 * Callbacks for a device-rename view: re-login error codes, login results, three network failure
 * kinds and the device-info result.
 */
package com.telvonia.lfmf.activity.alterDeviceNameDuct.view;

import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.ModifyDeviceInfoBean;

public interface AlterDeviceNameView {

    void onErrorCode(int code);

    void onLoginResult(int requestCode, LoginInfoBean loginInfoBean);

    void onNoNetwork();

    void onNetFailure();

    void onNetError();

    void onModifyDeviceResult(ModifyDeviceInfoBean modifyDeviceInfoBean);
}
