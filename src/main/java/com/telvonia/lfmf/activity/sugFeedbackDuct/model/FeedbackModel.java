/*
 * Feedback model contract: the presenter injects a Handler and a Context, then calls submit or
 * buildTask.
 */
package com.telvonia.lfmf.activity.sugFeedbackDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface FeedbackModel {

    void setHandler(Handler presenterHandler);

    void setContext(Context presenterContext);

    void submit(Object...objects);

    LoginSender buildTask(String tag);
}
