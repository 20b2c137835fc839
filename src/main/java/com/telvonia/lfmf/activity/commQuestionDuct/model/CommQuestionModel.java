/*
 * Model contract for the question list: handler and context must be set before requesting or
 * creating a login sender.
 */
package com.telvonia.lfmf.activity.commQuestionDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface CommQuestionModel {
    void requestList();

    void setHandler(Handler handler);

    void setContext(Context context);

    LoginSender createHandler();
}
