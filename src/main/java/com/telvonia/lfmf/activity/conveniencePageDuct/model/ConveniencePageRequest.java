/*
 * Model contract for the convenience phone list: it receives a handler and context, then loads the
 * list or builds a login sender.
 */
package com.telvonia.lfmf.activity.conveniencePageDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

/**
 * 便民电话请求接口
 */

public interface ConveniencePageRequest {
    void setHandler(Handler handler);

    void setContext(Context context);

    void loadList(String name);

    LoginSender createRequest();
}
