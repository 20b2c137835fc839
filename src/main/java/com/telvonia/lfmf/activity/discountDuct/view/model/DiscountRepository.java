/*
 * Starts the discount requests with the handler and context it was given; both setters must run
 * before loadDiscounts or createRequest, because each one passes the stored fields into the
 * request objects.
 */
package com.telvonia.lfmf.activity.discountDuct.view.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.DiscountBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

public class DiscountRepository implements DiscountDataSource{

    private static final String TAG = "Fsh_M_DiscountA---";
    private Context context;
    private Handler handler;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void loadDiscounts() {

        // Fetches ServerConfig.GET_CARD_BAG_DATA as a DiscountBean; 10094 is the code that
        // DiscountPresenter's handler maps to showDiscount.
        new CookieGetRequest<DiscountBean>(context, handler,
                ServerConfig.GET_CARD_BAG_DATA, 10094, 10094,
                DiscountBean.class, TAG, "").execute();
    }

    @Override
    public LoginSender createRequest() {
        return new LoginSender(context, handler, TAG);
    }
}
