/*
 * Model contract for the discount screen: it takes a handler and a context, then issues requests.
 */
package com.telvonia.lfmf.activity.discountDuct.view.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface DiscountDataSource {
    void setHandler(Handler handler);
    void setContext(Context context);
    void loadDiscounts();
    LoginSender createRequest();
}
