/*
 * Callbacks the presenter's handler invokes on the screen, one per handled message code.
 */
package com.telvonia.lfmf.activity.sugFeedbackDuct.view;

import com.telvonia.lfmf.bean.LoginInfoBean;

public interface FeedbackView {

    void onFeedbackResult(Object object);

    void onNetworkError();

    void onNetworkFailure();

    void onNetworkUnavailable();

    void onLoginResult(int requestCode, LoginInfoBean loginInfoBean);

    void onRequestProgress(int progress);
}
