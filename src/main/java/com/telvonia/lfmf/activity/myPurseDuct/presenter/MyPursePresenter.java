/*
 * Presenter contract the wallet screen uses to load data and get a login helper.
 */
package com.telvonia.lfmf.activity.myPurseDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

/**
 * 我的钱包
 */

public interface MyPursePresenter {
    void loadMyPurse();

    void loadContinueGeneralize();

    LoginSender createHelper();
}
