/*
 * Callbacks the convenience presenter invokes on the screen, one for each handled message code,
 * covering list data, login results, session expiry and network states.
 */
package com.telvonia.lfmf.activity.conveniencePageDuct.view;

import com.telvonia.lfmf.bean.ConvenienceBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

/**
 * 便民电话视图接口
 */

public interface ConveniencePageView {
    //请求开始
    void onLoadStarted();

    //请求失败
    void onRequestFailed();

    //列表获取回调
    void onListLoaded(ConvenienceBean bean);

    void onNoNetwork();

    void onLoginResult(int msgTagArg1, LoginInfoBean msgObj);

    void onSessionExpired(int msgTagArg1);
}
