/*
 * Contract for the version-introduction data source. The presenter supplies a Handler and a
 * Context first, then asks the model to load the version list or to hand out a LoginSender.
 */
package com.telvonia.lfmf.activity.versionIntroduct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

public interface VersionIntroductModel {

    void setHandler(Handler handler);

    void setContext(Context context);

    void loadVersionList();

    LoginSender getHelper();
}
