/*
 * Keeps the handler and context it is given and passes both to each network object it creates, so
 * replies are posted to that handler. Both setters must run before loadList or createRequest.
 */
package com.telvonia.lfmf.activity.conveniencePageDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.ConvenienceBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

/**
 * 便民电话Request接口实现类
 */

public class ConveniencePageRequestImpl implements ConveniencePageRequest {
    private Handler handler;
    private Context context;
    private final static String TAG = "Fsh_M_ConveniencePageA---";

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void loadList(String name) {
        // Sends the name parameter as an empty string. Both numeric arguments are 10056, the value
        // the presenter's handler matches as msg.what to deliver the ConvenienceBean.
        new CookieGetRequest<>(context, handler, ServerConfig.GET_CONVENIENCE_LIST, 10056, 10056, ConvenienceBean.class, TAG, "便民黄页").addParam("name", "").execute();
    }

    @Override
    public LoginSender createRequest() {
        return new LoginSender(context,handler,TAG);
    }
}
