/*
 * Callbacks the presenter's handler calls: network states, login retry and result, and the
 * exchange result.
 */
package com.telvonia.lfmf.activity.againstPurseDuct.view;

import com.telvonia.lfmf.bean.AgainstPurseBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

public interface AgainstPurseView {

    void showNoNetwork();

    void onRetry(int code);

    void onLoginResult(int code, LoginInfoBean bean);

    void onExchangeResult(AgainstPurseBean bean);

    void showFailure();

    void showError();
}
