/*
 * Fetches withdraw detail data by running a CookieGetRequest with the stored Context and Handler
 * and the withdraw-detail endpoint, parsing the response as WithdrawDetailBean. getHelper builds a
 * new LoginSender on the same Handler. setHandler and setContext must be called before either
 * method, because both pass those fields on.
 */
package com.telvonia.lfmf.activity.withdrawDetailDect.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.WithdrawDetailBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

public class WithdrawDetailModelImpl implements WithdrawDetailModel {

    private static final String TAG = "Fsh_M_WithdrawDetailA---";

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
    public void loadData() {
        // 10093 is the message code the presenter's handler routes to showWithdrawDetail, and the
        // request code onLoginResult matches to reload after a login.
        new CookieGetRequest<>(context, handler, ServerConfig.GET_WITHDRAW_DETAIL_DATA,
                10093, 10093, WithdrawDetailBean.class, TAG, "收支明细").execute();
    }

    @Override
    public LoginSender getHelper() {
        return new LoginSender(context, handler, TAG);
    }
}
