/*
 * Model contract for the nickname change: the handler and context must be set before
 * modifyNickname or getErrorHandler use them.
 */
package com.telvonia.lfmf.activity.alterNameDuc.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface AlterNameModel {
    void setHandler(Handler handler);
    void setContext(Context context);
    void modifyNickname(String name);
    LoginSender getErrorHandler();
}
