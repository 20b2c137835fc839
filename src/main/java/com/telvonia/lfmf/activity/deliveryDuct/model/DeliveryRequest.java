/*
 * Model contract for express tracking: it receives a handler and context, queries a tracking
 * number, or builds a login sender.
 */
package com.telvonia.lfmf.activity.deliveryDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

/**
 * 物流查询request接口
 */

public interface DeliveryRequest {
    void setHandler(Handler handler);

    void setContext(Context context);

    void queryExpress(String number);

    LoginSender createRequest();
}
