/*
 * Callbacks for the news list screen: a loaded page, three kinds of network trouble, login
 * results, and retry requests.
 */
package com.telvonia.lfmf.activity.lifeNewsMoreDuct.view;

import com.telvonia.lfmf.bean.LifeInfoBean;
import com.telvonia.lfmf.bean.LoginInfoBean;

public interface LifeNewsMoreView {
    void onNewsLoaded(LifeInfoBean info);//新闻加载结果

    void onNoNetwork();

    void onNetFailure();

    void onNetError();

    void onLoginResult(int event, LoginInfoBean info);

    void onRetryRequested(int event);
}
