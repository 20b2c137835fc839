/*
 * Data-source contract for life news; implementations take a Handler and Context and report
 * results as messages.
 */
package com.telvonia.lfmf.activity.lifeNewsMoreDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface LifeNewsModel {

    void setHandler(Handler handler);

    void setContext(Context context);

    void loadNews(int page, int lastId);

    LoginSender getDataSource();
}
