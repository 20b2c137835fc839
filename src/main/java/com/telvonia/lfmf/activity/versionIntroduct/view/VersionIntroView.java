/*
 * Callbacks the presenter uses to report network failures, loaded version data, a selected
 * position and login results back to the screen.
 */
package com.telvonia.lfmf.activity.versionIntroduct.view;

import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.VersionIntroductBean;

public interface VersionIntroView {
    void showNoNet();

    void showNetError();

    void showNetFailure();

    void showIntroduct(VersionIntroductBean bean);

    void onSelectVersion(int position);

    void onLoginResult(int state,LoginInfoBean loginBean);
}
