/*
 * Callbacks the card bag presenter calls for loaded data, login results, codes needing login, and
 * network failures.
 */
package com.telvonia.lfmf.activity.cardBagDect.view;

import com.telvonia.lfmf.bean.CardBagBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

public interface CardBagView {
    void onBagLoaded(CardBagBean cardBagBean);
    void handleLoginInfo(int task, LoginInfoBean loginInfo);
    void onResultCode(int task);
    void showNetFailure();
    void showNetError();
    void showNoNetwork();
}
