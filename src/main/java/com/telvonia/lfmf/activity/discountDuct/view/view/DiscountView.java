/*
 * Callbacks the discount presenter's handler makes: three network notices, the login status and
 * login result steps, and the loaded coupon data.
 */
package com.telvonia.lfmf.activity.discountDuct.view.view;

import com.telvonia.lfmf.bean.DiscountBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

public interface DiscountView<T> {

    void showNoNetwork();
    void showNetworkFailure();
    void showNetworkError();
    void onStatusChanged(int connectWay);
    void onLoginInfoLoaded(int requestCode, LoginInfoBean loginInfo);

    /**
     * 获取优惠券信息成功
     * @param discountData  优惠券信息
     */
    void showDiscount(DiscountBean discountData);

}
