/*
 * Model that looks up express companies. The presenter injects a Handler and a Context, and
 * queryCompany sends a cookie GET to GET_ALL_COMPANY_LIST. The result comes back to that handler
 * under code 10055, parsed as AllCompanyBean.
 */
package com.telvonia.lfmf.activity.allDeliveryDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.AllCompanyBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

public class AllDeliveryRequest implements AllDeliveryRequestContract {

    private static final String TAG = "Fsh_M_AllDeliverytA---";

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
    public void queryCompany(String expressNum) {
        // The same expressNum string is sent both as "expressNum" and as "expressCompanyName", and
        // 10055 fills both code positions.
        new CookieGetRequest<>(context,handler, ServerConfig.GET_ALL_COMPANY_LIST
                , 10055, 10055
                , AllCompanyBean.class, TAG, "查询全部物流公司")
                .addParam("expressNum",expressNum)
                .addParam("expressCompanyName",expressNum)
                .execute();
    }

    @Override
    public LoginSender createRequest() {
        // A new LoginSender is built on each call, using this model's handler and context.
        return new LoginSender(context,handler,TAG);
    }
}
