/*
 * Presenter contract: load the question list or get a login sender.
 */
package com.telvonia.lfmf.activity.commQuestionDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface CommQuestionPresenter {
    void loadList();

    LoginSender getHandler();
}
