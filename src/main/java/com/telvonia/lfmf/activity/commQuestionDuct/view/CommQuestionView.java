/*
 * Callbacks the list presenter uses to report network failures, the loaded list, login results and
 * error codes that need a login.
 */
package com.telvonia.lfmf.activity.commQuestionDuct.view;

import com.telvonia.lfmf.bean.CommonQuestionBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

public interface CommQuestionView {
    void showNoNetwork();

    void showRequestFailed();

    void showServerError();

    void showQuestions(CommonQuestionBean questions);

    void handleLogin(int code, LoginInfoBean loginInfo);

    void handleCode(int code);
}
