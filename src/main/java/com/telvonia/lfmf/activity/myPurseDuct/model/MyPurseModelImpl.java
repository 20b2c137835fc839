/*
 * Implements the wallet model by building a new CookieGetRequest on each call, each one carrying
 * the injected Context and Handler so its reply goes back through that Handler. setHandler and
 * setContext must be called before any request or createHelper; the presenter's constructor does
 * this.
 */
package com.telvonia.lfmf.activity.myPurseDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.ContinueGeneralizeBean;
import com.telvonia.lfmf.bean.MyPueseBean;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.config.ServerConfig;

/**
 * 我的钱包
 */

public class MyPurseModelImpl implements MyPurseModel {
    /**
     * One tag is shared by both requests and by the login helper.
     */
    private final static String LOG_TAG = "Fsh_M_MyPurseA---";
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

    /**
     * 获取钱包数据
     */
    @Override
    public void requestMyPurse() {
        // The presenter's handler and onLoginResult both match 10092, so the wallet reply and its
        // retry after login depend on this number.
        CookieGetRequest<MyPueseBean> request = new CookieGetRequest<>(context, handler,
                ServerConfig.GET_MY_PURSE_DATA, 10092, 10092
                , MyPueseBean.class, LOG_TAG, "我的钱包");
        request.execute();
    }

    /**
     * 获取可继续推广账号
     */
    @Override
    public void requestContinueGeneralize() {
        // 10097 is the number the presenter's handler and onLoginResult match for promotion data.
        CookieGetRequest<ContinueGeneralizeBean> request = new CookieGetRequest<>(context, handler,
                ServerConfig.GET_CONTINUE_GENERALIZE_DATA, 10097
                , 10097
                , ContinueGeneralizeBean.class, LOG_TAG, "继续推广赚赏金");
        request.execute();
    }

    @Override
    public LoginSender createHelper() {
        // Each call builds a new LoginSender bound to the same Handler, so login replies reach the
        // presenter's handler as well.
        return new LoginSender(context, handler, LOG_TAG);
    }
}
