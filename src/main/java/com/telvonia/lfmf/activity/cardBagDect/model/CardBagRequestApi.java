/*
 * Card bag data source contract: set the Handler and Context first, then request data or create
 * login tasks.
 */
package com.telvonia.lfmf.activity.cardBagDect.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface CardBagRequestApi {
    void setHandler(Handler handler);
    void setContext(Context context);
    void requestDiscountData();
    LoginSender createTask();
}
