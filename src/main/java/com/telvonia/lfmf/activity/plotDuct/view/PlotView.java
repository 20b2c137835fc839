/*
 * Callbacks the estate presenter makes into the screen: the estate list, the login result, a retry
 * request, and three network error states.
 */
package com.telvonia.lfmf.activity.plotDuct.view;

import com.telvonia.lfmf.bean.EstateBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

public interface PlotView {

        void showNoNetwork();

        void onRetry(int what);

        void onLoginResult(int what, LoginInfoBean loginInfoBean);

        void showEstates(EstateBean success);

        void showNetFailure();

        void showNetError();
}
