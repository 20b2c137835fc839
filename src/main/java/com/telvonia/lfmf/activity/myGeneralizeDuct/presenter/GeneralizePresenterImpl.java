/*
 * Sits between the promotion screen and its model. The constructor gives the model a
 * MessageHandler and the context. Each public method then forwards to one model request, and
 * results come back as Messages that the handler casts by code and passes to the matching view
 * method. The handler reaches the presenter only through a weak reference. Handler's no-argument
 * constructor binds it to the constructing thread's Looper, so the presenter must be built on a
 * thread with a Looper, and view calls run on that thread.
 */
package com.telvonia.lfmf.activity.myGeneralizeDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.myGeneralizeDuct.model.GeneralizeModelImpl;
import com.telvonia.lfmf.activity.myGeneralizeDuct.view.GeneralizeView;
import com.telvonia.lfmf.bean.AgainstPurseBean;
import com.telvonia.lfmf.bean.ContinueGeneralizeBean;
import com.telvonia.lfmf.bean.GeneralizeRecordBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.MyGeneralizeBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

/**
 * 功能:关于我的推广请求发起层
 */

public class GeneralizePresenterImpl implements GeneralizePresenter {
    private GeneralizeView view;
    private GeneralizeModelImpl model;

    public GeneralizePresenterImpl(GeneralizeView view, GeneralizeModelImpl model, Context context) {
        this.view = view;
        this.model = model;
        // Set here, before any load method can run, because every model request is built with this
        // handler and context.
        this.model.setHandler(new MessageHandler(this));
        this.model.setContext(context);
    }

    @Override
    public void exchangeToPurse(double switchAmount) {
        model.requestExchange(switchAmount);
    }

    @Override
    public void loadMyGeneralize() {
        model.requestMyGeneralize();
    }

    @Override
    public void loadRecords() {
        model.requestRecords();
    }

    @Override
    public void loadContinue() {
        model.requestContinue();
    }

    @Override
    public LoginSender getRequest() {
        return model.createRequest();
    }

    /**
     * 用于传递数据，防止内存泄露
     */
    private static class MessageHandler extends Handler {
        /**
         * Weak, so a pending message does not keep the presenter, and through it the view,
         * reachable.
         */
        WeakReference<GeneralizePresenterImpl> viewRef;

        public MessageHandler(GeneralizePresenterImpl presenter) {
            viewRef = new WeakReference<GeneralizePresenterImpl>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            GeneralizePresenterImpl presenter = viewRef.get();
            // Once the presenter has been collected, messages are dropped without touching the
            // view.
            if (presenter == null) {
                return;
            }

            switch (msg.what) {
                case 10098:
                    presenter.view.showAgainstPurseResult((AgainstPurseBean) msg.obj);
                    break;
                case 10095:
                    presenter.view.showMyGeneralize((MyGeneralizeBean) msg.obj);
                    break;
                case 10096:
                    presenter.view.showRecords((GeneralizeRecordBean) msg.obj);
                    break;
                case 10097:
                    presenter.view.showShareBoard((ContinueGeneralizeBean) msg.obj);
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
                case 599:
                    // arg1 is passed through unchanged; the promotion screen hands it on to the
                    // login sender.
                    presenter.view.onSessionError(msg.arg1);
                    break;
                case 10009:
                    // arg1 becomes loginTypes, which the promotion screen compares with request
                    // codes such as 10095 to decide which request to send again.
                    presenter.view.onLoginInfo(msg.arg1, ((LoginInfoBean) msg.obj));
                    break;
                default:
                    break;
            }
        }
    }
}
