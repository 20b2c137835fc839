/*
 * Sends the version-list request and builds login helpers, and both report through the Handler
 * that the presenter set. setHandler and setContext must be called before loadVersionList or
 * getHelper, because both pass these fields on as they are.
 */
package com.telvonia.lfmf.activity.versionIntroduct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.VersionIntroductBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

public class VersionIntroductModelImpl implements VersionIntroductModel {
    /**
     * log打印标识符
     */
    private static final String LOG_TAG = "Fsh_M_VersionIntroductA---";

    private Handler handler;
    private Context context;


    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void loadVersionList() {
        // The request carries applicationType=0. The code 10090 is passed twice, and it matches
        // the case in the presenter's MessageHandler that calls showIntroduct.
        new CookieGetRequest<>(context, handler, ServerConfig.VERSION_INTRODUCT_LIST,
                10090, 10090,
                VersionIntroductBean.class, LOG_TAG, "获取版本列表")
                .addParam("applicationType", "0").execute();
    }

    @Override
    public LoginSender getHelper() {
        // Each call builds a new LoginSender that shares this model's context, handler and log
        // tag.
        return new LoginSender(context, handler, LOG_TAG);
    }
}
