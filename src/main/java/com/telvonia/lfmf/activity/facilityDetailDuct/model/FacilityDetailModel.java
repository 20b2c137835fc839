/*
 * Sends the device-screen HTTP requests: the device list, one device's details, an SMS code,
 * unbinding a device and leaving family device management. Results are not returned to the caller
 * but arrive as messages on the stored Handler. Each request is tagged with a numeric code that
 * the receiving handler switches on. setHandler and setContext must both be called before any
 * request method, because every request and every LoginSender is built from these two fields.
 */
package com.telvonia.lfmf.activity.facilityDetailDuct.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.telvonia.lfmf.bean.DeviceDetailIfoBean;
import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.bean.MsgBean;
import com.telvonia.lfmf.bean.UnbindDeviceBean;
import com.telvonia.lfmf.bean.UnbindDeviceFamilyBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.ErrorToast;

import java.util.HashMap;
import java.util.Map;

public class FacilityDetailModel implements FacilityDetailModelContract {
    private final static String TAG = "Fsh_M_FacilityDetailA----";
    /**
     * Receives every request's result message; it stays null until setHandler is called.
     */
    private Handler handler;
    private Context context;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    public void loadFacilityList() {
        new CookieGetRequest<>(context, handler, ServerConfig.GET_LIST, 10027, 10027, FacilityBean.class, TAG, "设备列表").execute();
    }

    @Override
    public void loadDeviceInfo(String mId) {
        // The device is chosen only by the mId query parameter; its detail result is tagged 10047.
        new CookieGetRequest<>(context, handler, ServerConfig.GET_DEVICE_INFO, 10047, 10047, DeviceDetailIfoBean.class, TAG, "获取设备详情").addParam("mId", mId).execute();
    }

    @Override
    public void sendSmsCode(Context context, String phone) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("app", 0);
        paramMap.put("mobile", phone);
        // The request is built with the stored context field rather than the context argument.
        new CookieJsonPostRequest<>(this.context, handler, ServerConfig.SMS_CODE, 10007, 10007, MsgBean.class, paramMap, TAG, "发送手机验证码").execute();
    }

    @Override
    public void unbindDevice(Context context, String mId, String mobileCode, String mobile) {
        // An empty or null code sends nothing and shows a toast instead, so no 10100 message
        // reaches the handler on this path.
        if (!TextUtils.isEmpty(mobileCode)) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("mId", mId);
            paramMap.put("mobile", mobile);
            paramMap.put("mobileCode", mobileCode);
            new CookieJsonPostRequest<>(context, handler, ServerConfig.UNBIND_DEVICE, 10100, 10100, UnbindDeviceBean.class, paramMap, TAG, "解绑设备").execute();
        } else {
            ErrorToast.showError(context, "请输入数据验证码");
        }
    }

    @Override
    public void unbindDeviceFamily(Context context, String mId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("mId", mId);
        new CookieJsonPostRequest<>(context, handler, ServerConfig.UNBIND_DEVICE_FAMILY, 10101, 10101, UnbindDeviceFamilyBean.class, paramMap, TAG, "退出家庭设备管理").execute();
    }

    @Override
    public LoginSender getRequestHelper() {
        // Each call builds a new LoginSender that shares this model's handler and context.
        return new LoginSender(context, handler, TAG);
    }

}
