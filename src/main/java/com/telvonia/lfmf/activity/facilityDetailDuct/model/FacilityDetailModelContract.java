/*
 * Lists the calls the device-detail model supports: wiring in a handler and context, then the
 * request methods whose results come back on that handler.
 */
package com.telvonia.lfmf.activity.facilityDetailDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface FacilityDetailModelContract {
    void setHandler(Handler handler);

    void setContext(Context context);

    void loadFacilityList();

    void loadDeviceInfo(String mId);

    void sendSmsCode(Context context, String phone);

    void unbindDevice(Context context, String mId, String mobileCode, String mobile);

    void unbindDeviceFamily(Context context, String mId);

    LoginSender getRequestHelper();
}
