/*
 * Operations the feedback screen asks of its presenter.
 */
package com.telvonia.lfmf.activity.sugFeedbackDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface FeedbackPresenter {

    void submit(Object...objects);

    LoginSender buildTask(String tag);
}
