/*
 * Presenter contract: starts a nickname change and exposes the re-login helper.
 */
package com.telvonia.lfmf.activity.alterNameDuc.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface AlterNamePresenter {

    void modifyNickname(String name);

    LoginSender getErrorHandler();

}
