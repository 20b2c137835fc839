/*
 * Relays the activity's version-check, logout and re-login requests to ConfigModelImpl and routes
 * the model's results back to the ConfigView. The model reports through a Handler installed at
 * construction. The handler's handleMessage chooses a view callback from the message's what code.
 */
package com.telvonia.lfmf.activity.configDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.configDuct.model.ConfigModelImpl;
import com.telvonia.lfmf.activity.configDuct.view.ConfigView;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.LogoutBean;
import com.telvonia.lfmf.bean.VersionBean;
import com.telvonia.lfmf.bean.VersionUpdateBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public  class ConfigPresenterImpl implements ConfigPresenter {

    private ConfigView view;
    private ConfigModelImpl model;

    /**
     * Wires the model before any request is forwarded: replies come back through the handler set
     * here, and that handler holds this presenter only weakly.
     */
    public  ConfigPresenterImpl(ConfigView view, ConfigModelImpl model, Context context) {
        this.view = view;
        this.model = model;
        model.setHandler(new ConfigHandler(this));
        model.setContext(context);
    }


    @Override
    public void checkVersion(VersionBean versionBean) {
        model.checkVersion(versionBean);
    }


    @Override
    public void logout() {
        model.logout();
    }


    @Override
    public LoginSender getState() {
        return model.createHandler();
    }

    /**
     * Static and holding the presenter through a WeakReference, so queued messages do not keep the
     * presenter and its view reachable; once the presenter is collected, handleMessage drops every
     * message.
     */
    private static class ConfigHandler extends Handler {

        WeakReference<ConfigPresenterImpl> mActivity;

        public ConfigHandler(ConfigPresenterImpl presenter) {
            mActivity = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfigPresenterImpl presenter = mActivity.get();
            if (presenter == null) {
                return;
            }
            // Codes 599 and 10009 pass arg1 through to the view, the other listed codes carry a
            // bean in obj or nothing, and any what value not listed is ignored.
            switch (msg.what){
                case 599:
                    presenter.view.onErrorCode(msg.arg1);
                    break;
                case 10009:
                    presenter.view.onLoginInfo(msg.arg1 ,(LoginInfoBean) msg.obj);
                    break;
                case 10068:
                    presenter.view.onVersionUpdate((VersionUpdateBean)msg.obj);
                    break;
                case 10069:
                    presenter.view.onLogout((LogoutBean)msg.obj);
                    break;
                case 1000001:
                    presenter.view.onNoNetwork();
                    break;
                case 1000002:
                    presenter.view.onNetworkFailure();
                    break;
                case 1000003:
                    presenter.view.onNetworkError();
                    break;
            }
        }
    }

}
