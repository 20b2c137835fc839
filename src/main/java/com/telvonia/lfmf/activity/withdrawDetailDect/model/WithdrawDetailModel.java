/*
 * Contract for the withdraw-detail data source; the caller supplies a Handler and Context before
 * calling loadData or getHelper.
 */
package com.telvonia.lfmf.activity.withdrawDetailDect.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface WithdrawDetailModel {
    void setHandler(Handler handler);

    void setContext(Context context);

    void loadData();

    LoginSender getHelper();
}
