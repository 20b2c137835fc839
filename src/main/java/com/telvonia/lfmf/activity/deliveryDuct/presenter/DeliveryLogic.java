/*
 * Presenter operations for the delivery screen: query a tracking number, create a login sender.
 */
package com.telvonia.lfmf.activity.deliveryDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

/**
 * 物流查询Logic
 */

public interface DeliveryLogic {
    void queryExpress(String number);

    LoginSender createRequest();
}
