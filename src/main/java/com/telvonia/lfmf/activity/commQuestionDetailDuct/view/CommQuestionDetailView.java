/*
 * Callbacks the detail presenter uses to report network failures, the loaded answer, login results
 * and error codes that need a login.
 */
package com.telvonia.lfmf.activity.commQuestionDetailDuct.view;

import com.telvonia.lfmf.bean.CommonQuestionDetailBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

public interface CommQuestionDetailView {
    void showNoNetwork();

    void showRequestFailed();

    void showServerError();

    void showDetail(CommonQuestionDetailBean detail);

    void handleLogin(int code, LoginInfoBean loginInfo);

    void handleCode(int errCode);
}
