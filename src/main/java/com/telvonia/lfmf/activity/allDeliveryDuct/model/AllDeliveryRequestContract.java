/*
 * Delivery model contract: call setHandler and setContext first, because queryCompany and
 * createRequest use both values.
 */
package com.telvonia.lfmf.activity.allDeliveryDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface AllDeliveryRequestContract {

    void setHandler(Handler handler);

    void setContext(Context context);

    void queryCompany(String expressNum);

    LoginSender createRequest();
}
