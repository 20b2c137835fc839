/*
 * Keeps the handler and context it receives and passes both to each network object it builds, so
 * replies reach the delivery presenter's handler. Both setters must be called before queryExpress
 * or createRequest.
 */
package com.telvonia.lfmf.activity.deliveryDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.MainExpressBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

/**
 * 物流查询request实现类
 */

public class DeliveryRequestImpl implements DeliveryRequest {
    private Handler handler;
    private Context context;
    private static final String TAG = "Fsh_M_DeliverytA---";

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void queryExpress(String number) {
        // Sends number as expressNum. 10053 is the code the presenter's handler matches to pass
        // the MainExpressBean to showExpressList.
        new CookieGetRequest<>(context, handler, ServerConfig.GET_MAIN_COMPANY_LIST,
                10053,
                10053,
                MainExpressBean.class,
                TAG,
                "查询快递单状态").addParam("expressNum", number).execute();
    }

    @Override
    public LoginSender createRequest() {
        return new LoginSender(context, handler, TAG);
    }
}
