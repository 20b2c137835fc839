/*
 * Presenter operations for the convenience page: load the list, create a login sender.
 */
package com.telvonia.lfmf.activity.conveniencePageDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

/**
 * 便民电话逻辑接口
 */

public interface ConveniencePageLogic {
    void loadList(String name);

    LoginSender createRequest();
}
