/*
 * Fetches card bag data with a cookie-carrying GET request to the discount endpoint and hands out
 * login senders, and both report through the stored Handler. setHandler and setContext must be
 * called before either request method, because both pass these fields on.
 */
package com.telvonia.lfmf.activity.cardBagDect.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.CardBagBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

public class CardBagRequester implements CardBagRequestApi{

    private static final String tag = "Fsh_M_CardBagA----";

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
    public void requestDiscountData() {
        // 10094 is the message code the presenter's handler matches to deliver a CardBagBean.
        CookieGetRequest<CardBagBean> request = new CookieGetRequest<>(context, handler, ServerConfig.GET_DISCOUNT_DATA, 10094, 10094, CardBagBean.class, tag,
                "卡包");
        request.execute();
    }

    @Override
    public LoginSender createTask() {
        // Each call builds a new LoginSender with this requester's context, handler and tag, so
        // its results reach the same handler.
        return new LoginSender(context,handler,tag);
    }




}
