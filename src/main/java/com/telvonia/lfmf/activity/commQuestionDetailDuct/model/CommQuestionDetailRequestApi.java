/*
 * Question detail data source contract: set the Handler and Context first, then request a detail
 * or create login tasks.
 */
package com.telvonia.lfmf.activity.commQuestionDetailDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface CommQuestionDetailRequestApi {
    void setHandler(Handler handler);
    void setContext(Context context);
    void requestDetail(String problemId);
    LoginSender createTask();
}
