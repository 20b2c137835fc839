/*
 * Wallet-exchange model contract: setHandler and setContext must come before exchange or
 * createRequest, since both use them.
 */
package com.telvonia.lfmf.activity.againstPurseDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface AgainstPurseRequestContract {

    void setHandler(Handler handler);

    void setContext(Context context);

    void exchange(double amount);

    LoginSender createRequest();
}
