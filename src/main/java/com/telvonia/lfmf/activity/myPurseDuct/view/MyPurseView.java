/*
 * Callbacks the presenter's handler calls, one per message code it handles, so the screen receives
 * wallet data, promotion data, login results, network errors and server status codes.
 */
package com.telvonia.lfmf.activity.myPurseDuct.view;

import com.telvonia.lfmf.bean.ContinueGeneralizeBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.MyPueseBean;

/**
 * 我的钱包
 */

public interface MyPurseView {
    void showMyPurse(MyPueseBean bean);

    void showContinueGeneralize(ContinueGeneralizeBean bean);

    void showNoNetwork();

    void showNetFailure();

    void showNetError();

    void onLoginResult(int requestCode, LoginInfoBean bean);

    void onStatusCode(int errorCode);
}
