/*
 * Contract for the wallet data layer: callers inject a Handler and Context, then start the wallet
 * or promotion requests or get a login helper.
 */
package com.telvonia.lfmf.activity.myPurseDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

/**
 * 我的钱包
 */

public interface MyPurseModel {
    void setHandler(Handler handler);

    void setContext(Context context);

    void requestMyPurse();

    void requestContinueGeneralize();

    LoginSender createHelper();
}
