/*
 * Presenter contract the withdraw-detail screen calls to fetch data and to get a login helper.
 */
package com.telvonia.lfmf.activity.withdrawDetailDect.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface WithdrawDetailPresenter {
    void loadData();
    LoginSender getHelper();
}
