/*
 * Callbacks the facility presenter's handler calls on the screen for list data, three kinds of
 * network trouble, login results and retry prompts.
 */
package com.telvonia.lfmf.activity.facilitysDuct.view;

import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

public interface FacilityView {

    void showNoNetwork();

    void showNetworkFailure();

    void showNetworkError();

    void showFacilities(FacilityBean facilityBean);

    void showLoginResult(int requestType, LoginInfoBean loginInfoBean);

    void retryRequest(int requestType);

}
