/*
 * Connects the nickname view to its model. The constructor gives the model a ResultHandler and the
 * context, and both public calls go straight to the model. Replies return as handler messages and
 * are routed to view callbacks by their what code.
 */
package com.telvonia.lfmf.activity.alterNameDuc.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.alterNameDuc.model.AlterNameModelImpl;
import com.telvonia.lfmf.activity.alterNameDuc.view.AlterNameView;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.ModifyUserInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class AlterNamePresenterImpl implements AlterNamePresenter {

    private AlterNameView view;

    private AlterNameModelImpl model;

    public AlterNamePresenterImpl(AlterNameView view, AlterNameModelImpl model, Context context){
        this.view = view;
        this.model = model;
        // The handler is set here, before any request can be made. Its no-argument Handler
        // constructor binds it to the looper of the thread that builds the presenter.
        model.setHandler(new ResultHandler(this));
        model.setContext(context);
    }

    @Override
    public void modifyNickname(String name) {
        model.modifyNickname(name);
    }

    @Override
    public LoginSender getErrorHandler() {
        return model.getErrorHandler();
    }

    /**
     * Forwards the model's result messages to the view.
     */
    private static class ResultHandler extends Handler {

        /**
         * Held weakly so that queued messages do not keep the presenter, and through it the view,
         * alive.
         */
        WeakReference<AlterNamePresenterImpl> presenterRef;

        public ResultHandler(AlterNamePresenterImpl presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // This is null once the presenter has been collected, and the message is then
            // dropped.
            AlterNamePresenterImpl presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }

            // 599 carries the failing request code in arg1, and 10009 carries the request to retry
            // in arg1 with a LoginInfoBean in obj; codes not listed here are ignored.
            switch (msg.what) {
                case 599:
                    presenter.view.onErrorCode(msg.arg1);
                    break;
                case 10009:
                    presenter.view.onLoginResult(msg.arg1, (LoginInfoBean) msg.obj);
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
                case 10039:
                    presenter.view.onModifyResult((ModifyUserInfoBean) msg.obj);
                    break;
            }
        }

    }

}
