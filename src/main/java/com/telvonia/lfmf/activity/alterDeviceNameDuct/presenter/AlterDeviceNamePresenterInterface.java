/*
 * Calls the rename-device view makes on its presenter: forward a device id and name to the model,
 * and get a login request object.
 */
package com.telvonia.lfmf.activity.alterDeviceNameDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

/**
 * Description:AlterDevice视图与模型之间的中介
 */
public interface AlterDeviceNamePresenterInterface {

    void updateDeviceName(String deviceId, String deviceName);

    LoginSender getRequest();

}
