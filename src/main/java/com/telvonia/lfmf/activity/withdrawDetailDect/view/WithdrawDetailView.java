/*
 * Callbacks the withdraw-detail presenter invokes on the screen for network states, loaded data,
 * errors that require a login, and login results; requestCode names the request to retry.
 */
package com.telvonia.lfmf.activity.withdrawDetailDect.view;

import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.WithdrawDetailBean;

public interface WithdrawDetailView {
    void showNoNetwork();

    void showNetFailure();

    void showNetError();

    void showWithdrawDetail(WithdrawDetailBean bean);

    void onError(int requestCode);

    void onLoginResult(int requestCode, LoginInfoBean bean);

}
