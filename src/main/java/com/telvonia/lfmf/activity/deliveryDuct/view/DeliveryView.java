/*
 * Callbacks the delivery query presenter makes on its screen: three network notices, the carrier
 * results, and the login status and login result steps.
 */
package com.telvonia.lfmf.activity.deliveryDuct.view;

import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.MainExpressBean;

/**
 * 快递查询View层接口
 */
public interface DeliveryView {
    void showNoNetwork();
    void showNetworkFailure();
    void showNetworkError();
    void showExpressList(MainExpressBean expressData);
    void onLoginInfoLoaded(int requestCode, LoginInfoBean loginInfo);
    void onStatusChanged(int requestCode);
}
