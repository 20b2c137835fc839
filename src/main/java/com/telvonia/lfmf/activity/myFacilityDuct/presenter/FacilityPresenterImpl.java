/*
 * Joins the facility model to its view. The constructor gives the model a Handler and a Context,
 * loadList sends the request through the model, and the Handler turns reply messages into view
 * callbacks. Message codes 599, 10009 and 10027 carry arg1 or a typed obj to the view, and three
 * other codes report network conditions. Any other code is ignored.
 */
package com.telvonia.lfmf.activity.myFacilityDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.commQuestionDuct.presenter.CommQuestionPresenter;
import com.telvonia.lfmf.activity.myFacilityDuct.model.FacilityModelImpl;
import com.telvonia.lfmf.activity.myFacilityDuct.view.FacilityView;
import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

/**
 * 设备列表逻辑处理
 *
 */
public class FacilityPresenterImpl implements CommQuestionPresenter {
    private FacilityView view; //设备界面
    private FacilityModelImpl model; //设备数据模型

    public FacilityPresenterImpl(FacilityView view, FacilityModelImpl model, Context context) {
        this.view = view;
        this.model = model;
        // The Handler has to be set before loadList runs, because the model passes it to every
        // request it starts.
        this.model.setHandler(new MessageHandler(this));
        this.model.setContext(context);
    }

    @Override
    public void loadList() {
        model.loadFacilityList();
    }
    @Override
    public LoginSender getHandler() {
        return model.createRequestHelper();
    }

    /**
     * Kept static with a WeakReference so that queued messages do not keep the presenter alive.
     * Once the presenter is gone, late messages are dropped.
     */
    private static class MessageHandler extends Handler {
        WeakReference<FacilityPresenterImpl> presenterRef;

        public MessageHandler(FacilityPresenterImpl presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            FacilityPresenterImpl presenter = presenterRef.get();
            // Presenter已被回收时忽略消息
            if (presenter == null) {
                return;
            }

            switch (msg.what) {
                case 599:
                    // arg1 is passed straight through to the view as its event code.
                    presenter.view.onSessionError(msg.arg1);
                    break;
                case 10009:
                    presenter.view.onLoginInfo(msg.arg1, (LoginInfoBean) msg.obj);
                    break;
                case 10027:
                    // obj is cast to FacilityBean for this code only, so the sender must attach
                    // that type here.
                    presenter.view.showFacilities((FacilityBean) msg.obj);
                    break;
                case 1000001:
                    presenter.view.onNoNetwork();
                    break;
                case 1000002:
                    presenter.view.onNetFailure();
                    break;
                case 1000003:
                    presenter.view.onNetError();
                    break;
            }
        }
    }
}
