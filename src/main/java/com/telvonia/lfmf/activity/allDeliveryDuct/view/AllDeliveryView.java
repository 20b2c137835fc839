/*
 * Callbacks the presenter's handler invokes to report network states, the company list and a login
 * result, and to pass a code to log in with.
 */
package com.telvonia.lfmf.activity.allDeliveryDuct.view;

import com.telvonia.lfmf.bean.AllCompanyBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

public interface AllDeliveryView {

    //无网络
    void showNoNetwork();

    //请求失败
    void showFailure();

    //发生错误
    void showError();

    //请求
    void sendRequest(int msgCode);

    //获取到快递列表
    void showCompanies(AllCompanyBean companyBean);

    //获取到登录成功的实体类bean
    void onLoginResult(int msgCode, LoginInfoBean loginInfo);

}
