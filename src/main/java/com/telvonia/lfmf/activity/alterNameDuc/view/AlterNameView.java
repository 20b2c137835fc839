/*
 * Callbacks the presenter's handler invokes on the nickname screen: re-login triggers, login
 * results, three network failure kinds and the modify result.
 */
package com.telvonia.lfmf.activity.alterNameDuc.view;

import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.ModifyUserInfoBean;

public interface AlterNameView {

    void onErrorCode(int code);

    void onLoginResult(int requestCode, LoginInfoBean loginInfoBean);

    void onNoNetwork();

    void onNetFailure();

    void onNetError();

    void onModifyResult(ModifyUserInfoBean modifyUserInfoBean);
}
