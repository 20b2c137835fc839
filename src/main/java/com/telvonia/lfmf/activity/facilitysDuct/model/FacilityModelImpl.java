/*
 * Sends the facility list request and builds login senders, and both carry the Handler and Context
 * set beforehand so their replies come back as Handler messages. setHandler and setContext must be
 * called first, because the fields start as null and are passed on as they are.
 */
package com.telvonia.lfmf.activity.facilitysDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

public class FacilityModelImpl implements FacilityModel {
    private Handler handler;
    private Context context;

    private static final String TAG = "Fsh_M_FacilityA---";//日志

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void loadFacilities() {
        // Both message codes are 10027, and that is the code FacilityPresenterImpl's handler
        // routes to showFacilities with the reply cast to FacilityBean.
        CookieGetRequest<FacilityBean> request = new CookieGetRequest<FacilityBean>(context, handler, ServerConfig.GET_LIST, 10027, 10027, FacilityBean.class, TAG, "");
        request.execute();
    }

    @Override
    public LoginSender createRequestHelper() {
        return new LoginSender(context, handler, TAG);
    }

}
