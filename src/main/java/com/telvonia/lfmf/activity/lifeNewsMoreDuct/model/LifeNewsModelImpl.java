/*
 * Sends the paged life-news request and creates login senders, each bound to the Handler and
 * Context stored here. setHandler and setContext must be called first, because their current
 * values are passed into each request object when it is created.
 */
package com.telvonia.lfmf.activity.lifeNewsMoreDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.LifeInfoBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

public class LifeNewsModelImpl implements LifeNewsModel {

    private Context context;
    private Handler handler;

    private static final String logTag = "Fsh_M_LifeNewsMoreA---";

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void loadNews(int page, int lastId) {
        // The 10075 passed here is the message code the presenter's handler maps to onNewsLoaded;
        // each page asks for 8 items after lastId.
        new CookieGetRequest<LifeInfoBean>(context, handler, ServerConfig.LIFE_INFO,
                10075, 10075,
                LifeInfoBean.class, logTag,"生活资讯")
                .addParam("lastId", String.valueOf(lastId))
                .addParam("page", String.valueOf(page))
                .addParam("pageSize", "8")
                .execute();
    }

    @Override
    public LoginSender getDataSource() {
        // Returns a fresh sender on every call, tied to the current handler and context.
        return new LoginSender(context, handler, logTag);
    }
}
