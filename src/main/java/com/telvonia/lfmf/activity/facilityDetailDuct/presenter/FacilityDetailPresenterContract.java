/*
 * Lists the actions the device-detail screen asks of its presenter; each result comes back later
 * through the view, not as a return value.
 */
package com.telvonia.lfmf.activity.facilityDetailDuct.presenter;

import android.content.Context;

import com.telvonia.lfmf.http.LoginSender;

public interface FacilityDetailPresenterContract {
    void loadFacilityList();
    void loadDeviceInfo(String mId);
    void sendSmsCode(Context context, String phone);

    void unbindDevice(Context context, String mId, String mobileCode, String mobile);

    void unbindDeviceFamily(Context context, String mId);

    LoginSender getRequestHelper();
}
