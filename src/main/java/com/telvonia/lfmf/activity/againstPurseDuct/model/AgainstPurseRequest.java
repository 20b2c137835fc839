/*
 * Model for moving an amount into the wallet. The presenter injects a Handler and a Context, and
 * exchange posts the amount as JSON through CookieJsonPostRequest. The result returns to that
 * handler under code 10098.
 */
package com.telvonia.lfmf.activity.againstPurseDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.AgainstPurseBean;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.config.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class AgainstPurseRequest implements AgainstPurseRequestContract {

    private static final String TAG = "Fsh_M_DiscountA---";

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
    public void exchange(double amount) {
        // The amount is boxed into a raw Map under the key "switchAmount".
        Map params = new HashMap<>();
        params.put("switchAmount",amount);
        // 10098 is passed in both code positions, and the presenter dispatches the exchange result
        // on that value.
        new CookieJsonPostRequest<>(context, handler, ServerConfig.GET_AGAINST_PURSE_DATA
                , 10098, 10098
                , AgainstPurseBean.class,params, TAG, "兑入钱包").execute();
    }

    @Override
    public LoginSender createRequest() {
        // A new LoginSender is built on each call, sharing this model's handler and context.
        return new LoginSender(context,handler,TAG);
    }
}
