/*
 * Starts the facility list request and builds login helpers. Both use the Handler and Context that
 * the presenter supplies through the setters, so those must be set before either call. Results
 * arrive on that Handler, not as return values.
 */
package com.telvonia.lfmf.activity.myFacilityDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.config.ServerConfig;

/**
 * 设备列表处理
 */

public class FacilityModelImpl implements FacilityModel {
    private static final String TAG = "Fsh_M_MyFacilityA---"; //日志 TAG
    private Handler handler;
    private Context context; //Context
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

        // Message code 10027 is passed twice. The presenter's handler treats a message with what
        // 10027 as the FacilityBean list result.
        new CookieGetRequest<>(context, handler, ServerConfig.GET_LIST, 10027, 10027,
                FacilityBean.class, TAG, "设备列表")
                .execute();
    }

    @Override
    public LoginSender createRequestHelper() {
        // Each call creates a new LoginSender bound to the current Context and Handler.
        return new LoginSender(context, handler, TAG);
    }
}
