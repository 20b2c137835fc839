/*
 * Actions the discount screen asks of its presenter: load coupons, create a login request.
 */
package com.telvonia.lfmf.activity.discountDuct.view.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface DiscountPresenterContract {
    void loadDiscounts();
    LoginSender createRequest();
}
